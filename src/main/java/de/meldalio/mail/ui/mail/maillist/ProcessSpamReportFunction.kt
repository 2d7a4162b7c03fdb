/*
 * Exposes the view model's processSpamReportAction as a no-argument callback.
 */
package de.meldalio.mail.ui.mail.maillist

class ProcessSpamReportFunction(
    private val viewModel: MailListViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.processSpamReportAction()
    }
}
