/*
 * Exposes the view model's refresh method as a no-argument callback.
 */
package de.meldalio.mail.ui.mail.maillist

class RefreshMailListReference(
    private val viewModel: MailListViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.refresh()
    }
}
