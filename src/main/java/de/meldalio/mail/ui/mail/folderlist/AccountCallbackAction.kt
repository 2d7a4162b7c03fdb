/*
 * Wraps a four-argument account callback as a no-argument action that reads the folder list state
 * only when invoked.
 */
package de.meldalio.mail.ui.mail.folderlist

import androidx.compose.runtime.State
import app.loadstate.AccountIds as AccountProvider
import app.loadstate.MailAction as FolderInfo
import de.meldalio.mail.common.AccountId as MailAccount

private class AccountCallbackAction(
    private val onAccount: (MailAccount, String?, FolderInfo?, (() -> Unit)?) -> Unit,
    private val state: State<FolderListState>
) : () -> Unit {
    override fun invoke() {
        // A null email falls back to AccountProvider.emptyAccountId(), and the other three
        // arguments are always null.
        onAccount(getFolderState(state).email ?: AccountProvider.emptyAccountId(), null, null, null)
    }
}
