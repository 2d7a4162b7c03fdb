/*
 * Starts a reply-all for one mail. It calls the injected action with the account from the current
 * mail list state, the mail id, ComposeMode.REPLY_ALL and a callback that clears the selection.
 * The handler does not reset the selection itself; that happens only if the action runs the
 * callback.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import de.meldalio.mail.ui.mail.maillist.ComposeMode
import de.meldalio.mail.common.AccountId as MailAccount

class ReplyAllHandler(
    private val action: (MailAccount, String, ComposeMode, () -> Unit) -> Unit,
    private val mailListState: State<MailListItem2>,
    private val viewModel: MailListViewModel,
    private val selectionState: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(mailId: String) {
        action(
            getMailListState(mailListState).account,
            mailId,
            ComposeMode.REPLY_ALL,
            ResetSelection(viewModel, selectionState)
        )
    }

    /**
     * Calling this clears the selection through resetMailSelection, using the view model and
     * selection state passed down from the handler.
     */
    class ResetSelection(
        private val viewModel: MailListViewModel,
        private val selectionState: MutableState<Boolean>
    ) : () -> Unit {
        override fun invoke() {
            resetMailSelection(viewModel, selectionState)
        }
    }
}
