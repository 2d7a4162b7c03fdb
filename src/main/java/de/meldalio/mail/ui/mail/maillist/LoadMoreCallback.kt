/*
 * Adapts a callback that takes an Int into attemptLoadingMoreData and passes the trigger value on
 * unchanged.
 */
package de.meldalio.mail.ui.mail.maillist

class LoadMoreCallback(
    private val viewModel: MailListViewModel,
) : (Int) -> Unit {
    override fun invoke(loadTrigger: Int) {
        viewModel.attemptLoadingMoreData(loadTrigger)
    }
}
