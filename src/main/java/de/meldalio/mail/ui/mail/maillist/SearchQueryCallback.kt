/*
 * Adapts a callback that takes a query String into requestDeleteMessage, bundling the query with
 * the view model, the list state and the dialog-shown flag. The state and the flag are held as
 * State references, so each call sees their values at that moment.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class SearchQueryCallback(
    private val viewModel: MailListViewModel,
    private val mailListState: State<MailListUiState>,
    private val dialogShown: MutableState<Boolean>,
) : (String) -> Unit {
    override fun invoke(query: String) {
        requestDeleteMessage(
            viewModel = viewModel,
            mailListState = mailListState,
            dialogShown = dialogShown,
            query = query
        )
    }
}
