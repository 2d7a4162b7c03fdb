/*
 * Adapts a no-argument UI callback into the view model's banner-refreshed notification.
 */
package de.meldalio.mail.ui.mail.maillist

class BannerRefreshedCallback(
    private val viewModel: MailListViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onBannerRefreshed()
    }
}
