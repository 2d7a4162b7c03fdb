/*
 * Passes the view model and the folder-list state holder to reloadFolderState each time it is
 * invoked.
 */
package de.meldalio.mail.ui.mail.folderlist

import androidx.compose.runtime.State

class ReloadFoldersAction(
    private val viewModel: FolderListViewModel,
    private val state: State<FolderListState>
) : () -> Unit {
    override fun invoke() = reloadFolderState(viewModel, state)
}
