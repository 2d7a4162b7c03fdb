/*
 * Calls the refreshFolderList helper with the held view model when invoked.
 */
package de.meldalio.mail.ui.mail.folderlist

private class ReloadAction(
    private val viewModel: FolderListViewModel
) : () -> Unit {
    override fun invoke() = refreshFolderList(viewModel)
}
