package de.meldalio.mail.ui.mail.folderlist

import t0.b3_2

internal class ItemClickListener(
    private val viewModel: FolderListViewModel,
    private val state: b3_2<FolderListState>
) : (String) -> Unit {

    /**
     * The received string is used as a folder search query against this state.
     */
    override fun invoke(query: String) {
        viewModel.searchFolders(state, query)
    }
}
