/*
 * Each invocation passes its stored view model, list state and sheet state to requestMailAction,
 * exactly as RequestMailActionAction does.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * Action to request mail action.
 */
class RequestMailActionOnClick(
    private val viewModel: MailListViewModel,
    private val listState: State<MailListItem2>,
    private val sheetState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        requestMailAction(viewModel, listState, sheetState)
    }
}
