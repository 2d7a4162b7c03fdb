/*
 * Passes each folder id from the UI unchanged to the view model's selectFolder.
 */
package de.meldalio.mail.ui.mail.folderlist

internal class FolderSelectListener(
    private val viewModel: FolderListViewModel
) : (String) -> Unit {

    override fun invoke(folderId: String) {
        viewModel.selectFolder(folderId)
    }
}
