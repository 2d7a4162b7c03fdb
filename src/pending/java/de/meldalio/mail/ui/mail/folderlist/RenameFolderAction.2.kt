/*
 * Opens the folder dialog with dialogType AppStrings.renameFolder and action FolderAction.RENAME.
 */
package de.meldalio.mail.ui.mail.folderlist

import strings.AppStrings

private class RenameFolderAction(
    private val viewModel: FolderListViewModel
) : () -> Unit {
    override fun invoke() = viewModel.showFolderDialog(dialogType = AppStrings.renameFolder, action = FolderAction.RENAME)
}
