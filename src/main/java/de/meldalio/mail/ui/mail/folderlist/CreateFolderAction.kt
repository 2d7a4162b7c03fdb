/*
 * Opens the folder dialog with the create-folder title and the delete flag cleared.
 */
package de.meldalio.mail.ui.mail.folderlist

import strings.AppStrings

class CreateFolderAction(private val viewModel: FolderListViewModel) : () -> Unit {
    override fun invoke() = viewModel.openFolderDialog(AppStrings.createFolder, isDelete = false)
}
