/*
 * Calls showFolderDialog with null and false as positional arguments when invoked.
 */
package de.meldalio.mail.ui.mail.folderlist

private class RefreshFoldersAction(
    private val viewModel: FolderListViewModel
) : () -> Unit {
    override fun invoke() = viewModel.showFolderDialog(null, false)
}
