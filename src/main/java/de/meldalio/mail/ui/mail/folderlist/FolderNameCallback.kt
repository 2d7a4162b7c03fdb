/*
 * Routes a chosen folder name according to the folder action held in state at the moment of
 * invocation.
 */
package de.meldalio.mail.ui.mail.folderlist

import androidx.compose.runtime.State
import strings.AppStrings

private class FolderNameCallback(
    private val viewModel: FolderListViewModel,
    private val state: State<FolderListState>
) : (String) -> Unit {
    override fun invoke(name: String) {
        // DELETE deletes the named folder at once; any other action opens the name dialog
        // prefilled with that name.
        if (getFolderState(state).action == FolderAction.DELETE) {
            viewModel.deleteFolder(name)
        } else {
            viewModel.showFolderNameDialog(dialogType = AppStrings.folderName, name = name)
        }
    }
}
