/*
 * Opens the folder dialog with the rename-folder title, tagged with the RENAME action.
 */
package de.meldalio.mail.ui.mail.folderlist

import strings.AppStrings

class RenameFolderAction(private val viewModel: FolderListViewModel) : () -> Unit {
    override fun invoke() = viewModel.openFolderDialog(AppStrings.renameFolder, action = FolderAction.RENAME)
}
