/*
 * Opens the folder dialog with the move-folder title, without passing a folder name.
 */
package de.meldalio.mail.ui.mail.folderlist

import strings.AppStrings

class MoveFolderAction(private val viewModel: FolderListViewModel) : () -> Unit {
    override fun invoke() = viewModel.showFolderDialog(AppStrings.moveFolder)
}
