/*
 * Calls refreshFoldersAndMails on the view model each time it is invoked.
 */
package de.meldalio.mail.ui.mail.folderlist

internal class RefreshFoldersAction(
    private val viewModel: FolderListViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.refreshFoldersAndMails()
    }
}
