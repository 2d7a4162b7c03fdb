/*
 * Opens the folder dialog with the delete-folder title, tagged with the DELETE action.
 */
package de.meldalio.mail.ui.mail.folderlist

import strings.AppStrings

class DeleteFolderAction(private val viewModel: FolderListViewModel) : () -> Unit {
    override fun invoke() = viewModel.openFolderDialog(AppStrings.deleteFolder, action = FolderAction.DELETE)
}
