/*
 * Callback that asks for one mail to be deleted by id. It hands requestDeleteMessage the view
 * model together with the mail list state and the selection state that were given at construction.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class DeleteMessageAction(
    private val viewModel: MailListViewModel,
    private val mailListState: State<MailListItem2>,
    private val selectionState: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(mailId: String) {
        requestDeleteMessage(viewModel, mailListState, selectionState, mailId)
    }
}
