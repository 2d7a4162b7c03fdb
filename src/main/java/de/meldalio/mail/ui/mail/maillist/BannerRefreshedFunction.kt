/*
 * Wraps the view model's onBannerRefreshed as a plain () -> Unit callback.
 */
package de.meldalio.mail.ui.mail.maillist

class BannerRefreshedFunction(
    private val viewModel: MailListViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onBannerRefreshed()
    }
}
