/*
 * Notifies the view model through onScrollToTop each time it is invoked.
 */
package de.meldalio.mail.ui.mail.search

internal class ScrollToTopReference(
    private val viewModel: MailListSearchViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onScrollToTop()
    }
}
