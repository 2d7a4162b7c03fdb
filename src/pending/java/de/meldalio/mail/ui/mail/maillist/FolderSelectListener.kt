/*
 * Wraps a two-argument action as a one-argument folder callback. On each call it reads the current
 * account from the list state and passes it to the action along with the folder.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.State
import de.meldalio.mail.common.AccountId as MailAccount

class FolderSelectListener(
    private val action: (MailAccount, String) -> Unit,
    private val listState: State<MailListItem2>
) : (String) -> Unit {
    override fun invoke(folder: String) {
        action(getMailListState(listState).currentAccount(), folder)
    }
}
