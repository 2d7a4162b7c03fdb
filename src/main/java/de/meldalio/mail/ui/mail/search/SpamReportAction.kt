/*
 * Zero-argument callback delegating each invoke to the view model's processSpamReportAction.
 */
package de.meldalio.mail.ui.mail.search

class SpamReportAction(
    private val viewModel: MailListSearchViewModel
) : () -> Unit {

    override fun invoke() {
        viewModel.processSpamReportAction()
    }
}
