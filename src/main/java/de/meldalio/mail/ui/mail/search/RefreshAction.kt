/*
 * Zero-argument callback that asks the captured view model to refresh mails.
 */
package de.meldalio.mail.ui.mail.search

class RefreshAction(
    private val viewModel: MailListSearchViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.refreshMails()
    }
}
