/*
 * Calls onOpen with the account and the current folder path only when the status equals Open, and
 * ignores every other status. A null email is replaced by AccountProvider.empty().
 */
package de.meldalio.mail.ui.mail.folderlist

import androidx.compose.runtime.State
import search.SearchStatus as FolderStatus
import app.loadstate.AccountIds as AccountProvider
import de.meldalio.mail.common.AccountId as MailAccount

internal class StatusChangeListener(
    private val onOpen: (MailAccount, String) -> Unit,
    private val state: State<FolderListState>
) : (FolderStatus) -> Unit {

    override fun invoke(status: FolderStatus) {
        if (status == FolderStatus.Open) {
            onOpen(
                getFolderState(state).email ?: AccountProvider.empty(),
                getFolderState(state).currentFolderPath
            )
        }
    }
}
