/*
 * Adapts a visibility callback that takes a Boolean into the view model's banner-visibility
 * handler.
 */
package de.meldalio.mail.ui.mail.maillist

class BannerVisibilityCallback(
    private val viewModel: MailListViewModel,
) : (Boolean) -> Unit {
    override fun invoke(isVisible: Boolean) {
        viewModel.onBannerVisibilityChanged()
    }
}
