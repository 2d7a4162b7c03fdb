package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.State
import model.FolderInfo
import ye.MailAccount

class MailActionHandler(
    private val action: (MailAccount, String, FolderInfo, () -> Unit) -> Unit,
    private val listState: State<MailListItem2>
) : (String, FolderInfo, () -> Unit) -> Unit {
    override fun invoke(text: String, info: FolderInfo, callback: () -> Unit) {
        // The account is read from the list state on every call, not at construction, so it
        // follows account switches.
        action(getMailListState(listState).currentAccount(), text, info, callback)
    }
}
