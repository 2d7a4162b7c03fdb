/*
 * No-argument action that calls the view model's refreshFolders when invoked.
 */
package de.meldalio.mail.ui.mail.folderlist

private class RefreshFoldersRef(
    private val viewModel: FolderListViewModel
) : () -> Unit {
    override fun invoke() = viewModel.refreshFolders()
}
