/*
 * Adapts a callback that takes an ad id into removeAd, passing the id unchanged.
 */
package de.meldalio.mail.ui.mail.maillist

class RemoveAdCallback(
    private val viewModel: MailListViewModel,
) : (String) -> Unit {
    override fun invoke(adId: String) {
        viewModel.removeAd(adId)
    }
}
