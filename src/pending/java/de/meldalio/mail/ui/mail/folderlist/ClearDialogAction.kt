/*
 * Opens the folder dialog with the delete flag cleared, then resets pending state with null and
 * isRead false.
 */
package de.meldalio.mail.ui.mail.folderlist

class ClearDialogAction(private val viewModel: FolderListViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.openFolderDialog(isDelete = false)
        viewModel.resetPending(null, isRead = false)
    }
}
