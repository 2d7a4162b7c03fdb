/*
 * Index callback that hands the index to the view model's attemptLoadingMoreData.
 */
package de.meldalio.mail.ui.mail.folderlist

private class LoadMoreDataRef(
    private val viewModel: FolderListViewModel
) : (Int) -> Unit {
    override fun invoke(index: Int) = viewModel.attemptLoadingMoreData(index)
}
