package de.meldalio.mail.ui.mail.folderlist

import t0.b3_2
import uh.FolderStatus
import app.loadstate.AccountIds as AccountProvider
import de.meldalio.mail.common.AccountId as MailAccount

internal class StatusChangeListener(
    private val onOpen: (MailAccount, String) -> Unit,
    private val state: b3_2<FolderListState>
) : (FolderStatus) -> Unit {

    override fun invoke(status: FolderStatus) {
        // Only Open triggers onOpen; every other status is ignored. A missing account becomes
        // AccountProvider.empty().
        if (status == FolderStatus.Open) {
            onOpen(
                getFolderState(state).account() ?: AccountProvider.empty(),
                getFolderState(state).folderId()
            )
        }
    }
}
