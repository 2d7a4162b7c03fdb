package de.meldalio.mail.ui.mail.maillist

/**
 * Wraps the view model so a banner reload can be passed around as a plain () -> Unit.
 */
class ReloadBannerAdFunction(
    private val viewModel: MailListViewModel
) : () -> Unit {
    override fun invoke() {
        // Relies on the default argument of reloadBannerAd
        viewModel.reloadBannerAd()
    }
}
