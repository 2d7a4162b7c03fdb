/*
 * No-argument action that asks the view model to reloadBannerAd when invoked.
 */
package de.meldalio.mail.ui.mail.folderlist

private class ReloadBannerAdRef(
    private val viewModel: FolderListViewModel
) : () -> Unit {
    override fun invoke() = viewModel.reloadBannerAd()
}
