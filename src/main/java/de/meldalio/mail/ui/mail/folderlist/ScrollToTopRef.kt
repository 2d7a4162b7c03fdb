/*
 * No-argument action that notifies the view model through onScrolledToTop when invoked.
 */
package de.meldalio.mail.ui.mail.folderlist

private class ScrollToTopRef(
    private val viewModel: FolderListViewModel
) : () -> Unit {
    override fun invoke() = viewModel.onScrolledToTop()
}
