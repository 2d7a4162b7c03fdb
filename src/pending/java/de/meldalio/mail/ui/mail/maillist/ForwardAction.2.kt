/*
 * Builds a forward request for one mail. On each call the handler reads the account from the
 * current mail list state. It then calls the injected action with that account, the mail id,
 * ComposeMode.FORWARD and a callback that clears the selection. The handler never resets the
 * selection itself; that happens only if the action runs the callback.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import de.meldalio.mail.ui.mail.maillist.ComposeMode
import de.meldalio.mail.common.AccountId as MailAccount

/**
 * Works like ReplyAllHandler, except that the compose mode is FORWARD.
 */
class ForwardHandler(
    private val action: (MailAccount, String, ComposeMode, () -> Unit) -> Unit,
    private val mailListState: State<MailListItem2>,
    private val viewModel: MailListViewModel,
    private val selectionState: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(mailId: String) {
        // The account is looked up on every invocation rather than stored when the handler is
        // constructed.
        action(
            getMailListState(mailListState).account,
            mailId,
            ComposeMode.FORWARD,
            ResetSelection(viewModel, selectionState)
        )
    }

    /**
     * Nested callback passed to the action; calling it runs resetMailSelection on the view model
     * and selection state that the handler captured.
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
