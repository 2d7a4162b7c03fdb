/*
 * Hands the last visible list index to the view model's attemptLoadingMoreData on each call.
 */
package de.meldalio.mail.ui.mail.search

internal class LoadMoreReference(
    private val viewModel: MailListSearchViewModel,
) : (Int) -> Unit {
    override fun invoke(lastVisibleItemIndex: Int) {
        viewModel.attemptLoadingMoreData(lastVisibleItemIndex)
    }
}
