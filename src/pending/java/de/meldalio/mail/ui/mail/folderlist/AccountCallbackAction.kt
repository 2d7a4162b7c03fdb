package de.meldalio.mail.ui.mail.folderlist

import androidx.compose.runtime.State
import ye.AccountProvider
import ye.FolderInfo
import ye.MailAccount

private class AccountCallbackAction(
    private val onAccount: (MailAccount, String?, FolderInfo?, (() -> Unit)?) -> Unit,
    private val state: State<FolderListState>
) : () -> Unit {
    override fun invoke() {
        // Only the account is forwarded, with a fallback when state has none; the other three
        // arguments are always null.
        onAccount(getFolderState(state).account ?: AccountProvider.fallbackAccount(), null, null, null)
    }
}
