/*
 * No-argument action that triggers the view model's refreshMails when invoked.
 */
package de.meldalio.mail.ui.mail.folderlist

private class RefreshMailsRef(
    private val viewModel: FolderListViewModel
) : () -> Unit {
    override fun invoke() = viewModel.refreshMails()
}
