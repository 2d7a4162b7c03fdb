/*
 * Builds a no-argument callback that starts an account-level action. It reads the account from the
 * current list state at click time and passes null for the message id, the destination and the
 * success callback.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.State
import app.loadstate.MailAction as FolderInfo
import de.meldalio.mail.common.AccountId as MailAccount

class ActionClickCallback(
    private val onAction: (account: MailAccount, messageId: String?, destination: FolderInfo?, onSuccess: (() -> Unit)?) -> Unit,
    private val mailListState: State<MailListUiState>,
) : () -> Unit {
    override fun invoke() {
        onAction(
            mailListState.getMailListState().account,
            null,
            null,
            null
        )
    }
}
