/*
 * Wraps attemptLoadingMoreData as an (Int) -> Unit callback that forwards the given total item
 * count.
 */
package de.meldalio.mail.ui.mail.maillist

class AttemptLoadingMoreDataReference(
    private val viewModel: MailListViewModel
) : (Int) -> Unit {
    override fun invoke(totalItemsCount: Int) {
        viewModel.attemptLoadingMoreData(totalItemsCount)
    }
}
