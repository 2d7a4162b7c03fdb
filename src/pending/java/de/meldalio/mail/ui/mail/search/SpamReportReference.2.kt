package de.meldalio.mail.ui.mail.search

/**
 * Wraps viewModel.processSpamReportAction as a zero-argument callback and keeps no state of its
 * own.
 */
internal class SpamReportReference(
    private val viewModel: MailListSearchViewModel
) : () -> Unit {

    override fun invoke() {
        processSpamReport()
    }

    private fun processSpamReport() {
        viewModel.processSpamReportAction()
    }
}
