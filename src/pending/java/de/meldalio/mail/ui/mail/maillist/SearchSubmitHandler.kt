/*
 * String callback that passes the received query, together with the view model, list state and
 * selection state, to requestDeleteMessage.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class SearchSubmitHandler(
    private val viewModel: MailListViewModel,
    private val listState: State<MailListItem2>,
    private val selectionState: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(query: String) {
        requestDeleteMessage(viewModel, listState, selectionState, query)
    }
}
