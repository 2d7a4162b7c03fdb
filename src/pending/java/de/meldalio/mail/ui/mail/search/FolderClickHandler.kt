/*
 * Handles a folder click by asking the view model to open that folder in the account read from the
 * search state when the click happens.
 */
package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.State

internal class FolderClickHandler(
    private val viewModel: MailListSearchViewModel,
    private val searchState: State<MailListSearchState>
) : (String) -> Unit {
    override fun invoke(folderId: String) {
        onItemClicked(folderId)
    }

    private fun onItemClicked(folderId: String) {
        val account = getSearchStateValue(searchState).account()
        viewModel.openFolder(account, folderId)
    }
}
