/*
 * Opens the folder dialog with dialogType AppStrings.createSubfolder and action
 * FolderAction.CREATE_SUBFOLDER.
 */
package de.meldalio.mail.ui.mail.folderlist

import strings.AppStrings

private class CreateSubfolderAction(
    private val viewModel: FolderListViewModel
) : () -> Unit {
    override fun invoke() = viewModel.showFolderDialog(dialogType = AppStrings.createSubfolder, action = FolderAction.CREATE_SUBFOLDER)
}
