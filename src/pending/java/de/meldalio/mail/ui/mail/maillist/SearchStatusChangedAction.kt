/*
 * Passes the account and mail id from the current mail list state to a supplied callback whenever
 * a folder search status arrives.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.State
import de.meldalio.mail.common.AccountId as MailAccount
import search.FolderStatus

class SearchStatusChangedAction(
    private val action: (MailAccount, String) -> Unit,
    private val mailListState: State<MailListItem2>
) : (FolderStatus) -> Unit {
    override fun invoke(searchStatus: FolderStatus) {
        // Only the Open status triggers action; every other status is ignored.
        if (searchStatus == FolderStatus.Open) {
            // The state is read when the status arrives, not when the action is built, so the
            // callback gets the latest values.
            action(getMailListState(mailListState).account, getMailListState(mailListState).mailId)
        }
    }
}
