/*
 * Behaves like RefreshFoldersRef: invoking it calls the view model's refreshFolders.
 */
package de.meldalio.mail.ui.mail.folderlist

private class RefreshFoldersRefAlt(
    private val viewModel: FolderListViewModel
) : () -> Unit {
    override fun invoke() = viewModel.refreshFolders()
}
