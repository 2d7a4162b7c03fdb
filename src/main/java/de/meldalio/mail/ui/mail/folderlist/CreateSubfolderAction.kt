/*
 * Opens the folder dialog with the subfolder title, tagged with the CREATE_SUBFOLDER action.
 */
package de.meldalio.mail.ui.mail.folderlist

import strings.AppStrings

class CreateSubfolderAction(private val viewModel: FolderListViewModel) : () -> Unit {
    override fun invoke() = viewModel.openFolderDialog(AppStrings.createSubfolder, action = FolderAction.CREATE_SUBFOLDER)
}
