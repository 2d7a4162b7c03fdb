/*
 * No-argument callback that passes a scroll-to-top event on to the view model.
 */
package de.meldalio.mail.ui.mail.maillist

class ScrollToTopFunction(
    private val viewModel: MailListViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onScrollToTop()
    }
}
