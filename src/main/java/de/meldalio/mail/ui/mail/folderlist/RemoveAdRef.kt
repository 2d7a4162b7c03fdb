/*
 * String callback that passes the given ad id to the view model's removeAd.
 */
package de.meldalio.mail.ui.mail.folderlist

private class RemoveAdRef(
    private val viewModel: FolderListViewModel
) : (String) -> Unit {
    override fun invoke(adId: String) = viewModel.removeAd(adId)
}
