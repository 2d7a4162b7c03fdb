/*
 * Callback that takes a mail id and passes it to the view model's removeAd.
 */
package de.meldalio.mail.ui.mail.maillist

class RemoveAdFunction(
    private val viewModel: MailListViewModel
) : (String) -> Unit {
    override fun invoke(mailId: String) {
        viewModel.removeAd(mailId)
    }
}
