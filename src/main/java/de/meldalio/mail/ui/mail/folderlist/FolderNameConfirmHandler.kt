/*
 * Handles a confirmed folder name by reading the dialog action from the state at call time: DELETE
 * deletes the named folder, and any other action opens the move dialog for that name.
 */
package de.meldalio.mail.ui.mail.folderlist

import androidx.compose.runtime.State
import strings.AppStrings

class FolderNameConfirmHandler(
    private val viewModel: FolderListViewModel,
    private val state: State<FolderListState>
) : (String) -> Unit {
    override fun invoke(name: String) {
        if (state.value.action == FolderAction.DELETE) {
            viewModel.deleteFolder(name)
        } else {
            viewModel.showFolderDialog(AppStrings.moveFolder, folderName = name)
        }
    }
}
