/*
 * Opens the folder dialog with dialogType AppStrings.deleteFolder and action FolderAction.DELETE
 * rather than deleting directly.
 */
package de.meldalio.mail.ui.mail.folderlist

import strings.AppStrings

private class DeleteFolderAction(
    private val viewModel: FolderListViewModel
) : () -> Unit {
    override fun invoke() = viewModel.showFolderDialog(dialogType = AppStrings.deleteFolder, action = FolderAction.DELETE)
}
