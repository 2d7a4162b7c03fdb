/*
 * Adapts a no-argument callback into the view model's processSpamReportAction.
 */
package de.meldalio.mail.ui.mail.maillist

class ProcessSpamReportCallback(
    private val viewModel: MailListViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.processSpamReportAction()
    }
}
