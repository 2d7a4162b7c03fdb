/*
 * Adapts a no-argument callback into the view model's onScrollToTop.
 */
package de.meldalio.mail.ui.mail.maillist

class ScrollToTopCallback(
    private val viewModel: MailListViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onScrollToTop()
    }
}
