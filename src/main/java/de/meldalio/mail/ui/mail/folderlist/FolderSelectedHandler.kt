/*
 * Selects the picked folder without a forced refresh, clears the selection, hides the folder sheet
 * and resets the optional flag.
 */
package de.meldalio.mail.ui.mail.folderlist

import androidx.compose.runtime.MutableState
import de.meldalio.mail.common.AccountId as MailAccount

class FolderSelectedHandler(
    private val viewModel: FolderListViewModel,
    private val flag: MutableState<Boolean>?,
    private val onNonTrashSelected: (Boolean) -> Unit,
) : (MailAccount, String) -> Unit {
    override fun invoke(account: MailAccount, folder: String) {
        viewModel.selectFolder(folder, forceRefresh = false)
        clearSelection(viewModel)
        viewModel.setFolderSheetVisible(false)
        flag?.value = false
        // Only the exact string "INBOX/Trash" passes false here; every other folder name passes
        // true.
        onNonTrashSelected(folder != "INBOX/Trash")
    }
}
