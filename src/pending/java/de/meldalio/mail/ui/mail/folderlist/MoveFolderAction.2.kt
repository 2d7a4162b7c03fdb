/*
 * Opens the folder name dialog with dialogType AppStrings.folderName and no name argument.
 */
package de.meldalio.mail.ui.mail.folderlist

import strings.AppStrings

private class MoveFolderAction(
    private val viewModel: FolderListViewModel
) : () -> Unit {
    override fun invoke() = viewModel.showFolderNameDialog(dialogType = AppStrings.folderName)
}
