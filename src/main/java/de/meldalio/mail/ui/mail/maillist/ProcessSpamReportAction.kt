/*
 * No-argument callback that triggers the view model's processSpamReportAction.
 */
package de.meldalio.mail.ui.mail.maillist

class ProcessSpamReportAction(
    private val viewModel: MailListViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.processSpamReportAction()
    }
}
