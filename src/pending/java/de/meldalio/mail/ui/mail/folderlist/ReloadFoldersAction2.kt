package de.meldalio.mail.ui.mail.folderlist

import t0.b3_2

/**
 * Clears the folder search for the given state whenever it is invoked.
 */
internal class ReloadFoldersAction2(
    private val viewModel: FolderListViewModel,
    private val state: b3_2<FolderListState>
) : () -> Unit {
    override fun invoke() {
        // Third argument is left at its default value
        viewModel.clearFolderSearch(state)
    }
}
