/*
 * Calls refreshFolders on the bound view model as a no-argument callback.
 */
package de.meldalio.mail.ui.mail.folderlist

class RefreshFoldersReference(private val viewModel: FolderListViewModel) : () -> Unit {
    override fun invoke() = viewModel.refreshFolders()
}
