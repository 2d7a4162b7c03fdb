/*
 * Adapts a no-argument callback into a refresh of the mail list on the view model.
 */
package de.meldalio.mail.ui.mail.maillist

class RefreshListCallback(
    private val viewModel: MailListViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.refresh()
    }
}
