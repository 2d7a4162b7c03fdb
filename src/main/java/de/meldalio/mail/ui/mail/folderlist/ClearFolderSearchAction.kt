package de.meldalio.mail.ui.mail.folderlist

import androidx.compose.runtime.State

/**
 * Clears the folder search for the given state whenever it is invoked.
 */
internal class ClearFolderSearchAction(
    private val viewModel: FolderListViewModel,
    private val state: State<FolderListState>
) : () -> Unit {
    override fun invoke() {
        // Third argument is left at its default value
        viewModel.clearFolderSearch(state)
    }
}
