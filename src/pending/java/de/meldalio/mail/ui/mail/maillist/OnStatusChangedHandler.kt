/*
 * Reacts to folder status changes. Only when the new status is Open does it call onOpen, with the
 * account and folder name read from the current UI state. All other statuses are ignored.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.State
import uh.FolderStatus
import de.meldalio.mail.common.AccountId as MailAccount

internal class OnStatusChangedHandler(
    private val onOpen: (MailAccount, String) -> Unit,
    private val state: State<MailListUiState>,
) : (FolderStatus) -> Unit {
    override fun invoke(newStatus: FolderStatus) {
        if (newStatus == FolderStatus.Open) {
            onOpen(getMailListState(state).account, getMailListState(state).folderName)
        }
    }
}
