/*
 * Turns search status changes into an onSearch call and fires only when the status is Open.
 */
package de.meldalio.mail.ui.mail.folderlist

import androidx.compose.runtime.State
import search.SearchStatus as FolderStatus
import app.loadstate.AccountIds as AccountProvider
import de.meldalio.mail.common.AccountId as MailAccount

private class SearchStatusCallback(
    private val onSearch: (MailAccount, String) -> Unit,
    private val state: State<FolderListState>
) : (FolderStatus) -> Unit {
    override fun invoke(searchStatus: FolderStatus) {
        if (searchStatus == FolderStatus.Open) {
            // The email is read at call time, a null email becomes emptyAccountId(), and the query
            // always starts as an empty string.
            onSearch(getFolderState(state).email ?: AccountProvider.emptyAccountId(), "")
        }
    }
}
