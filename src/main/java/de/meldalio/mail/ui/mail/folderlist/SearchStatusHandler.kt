/*
 * Reports a folder pick with an empty folder name whenever search opens; any other search status
 * is ignored.
 */
package de.meldalio.mail.ui.mail.folderlist

import androidx.compose.runtime.State
import search.SearchStatus as FolderStatus
import app.loadstate.AccountIds as AccountProvider
import de.meldalio.mail.common.AccountId as MailAccount

class SearchStatusHandler(
    private val onFolderPicked: (MailAccount, String) -> Unit,
    private val state: State<FolderListState>
) : (FolderStatus) -> Unit {
    override fun invoke(searchStatus: FolderStatus) {
        if (searchStatus != FolderStatus.Open) return
        // Falls back to the default account when the state holds no email.
        onFolderPicked(state.value.email ?: AccountProvider.defaultAccountId(), "")
    }
}
