/*
 * Delegates to requestMailAction with the view model, list state and sheet state it was built
 * with; RequestMailActionOnClick has an identical body.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * Action to request mail action.
 */
class RequestMailActionAction(
    private val viewModel: MailListViewModel,
    private val listState: State<MailListItem2>,
    private val sheetState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        requestMailAction(viewModel, listState, sheetState)
    }
}
