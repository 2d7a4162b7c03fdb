/*
 * No-argument action that forwards to the view model's onBannerRefreshed when invoked.
 */
package de.meldalio.mail.ui.mail.folderlist

private class BannerRefreshedRef(
    private val viewModel: FolderListViewModel
) : () -> Unit {
    override fun invoke() = viewModel.onBannerRefreshed()
}
