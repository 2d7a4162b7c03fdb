/*
 * Adapts a no-argument callback into the view model's reloadBannerAd.
 */
package de.meldalio.mail.ui.mail.maillist

class ReloadBannerCallback(
    private val viewModel: MailListViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.reloadBannerAd()
    }
}
