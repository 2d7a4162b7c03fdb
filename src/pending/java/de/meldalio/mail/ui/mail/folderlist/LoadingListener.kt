/*
 * Each call runs onLoadingChanged on the view model, whatever flag value arrives.
 */
package de.meldalio.mail.ui.mail.folderlist

internal class LoadingListener(
    private val viewModel: FolderListViewModel
) : (Boolean) -> Unit {

    override fun invoke(isLoading: Boolean) {
        viewModel.onLoadingChanged()
    }
}
