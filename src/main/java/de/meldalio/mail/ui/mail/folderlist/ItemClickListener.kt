/*
 * Passes each query string to the view model's searchFolders, together with the shared folder list
 * state.
 */
package de.meldalio.mail.ui.mail.folderlist

import androidx.compose.runtime.State

internal class ItemClickListener(
    private val viewModel: FolderListViewModel,
    private val state: State<FolderListState>
) : (String) -> Unit {

    override fun invoke(query: String) {
        viewModel.searchFolders(state, query)
    }
}
