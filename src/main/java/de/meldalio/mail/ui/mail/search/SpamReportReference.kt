package de.meldalio.mail.ui.mail.search

class SpamReportReference(private val viewModel: MailListSearchViewModel) : () -> Unit {

    /**
     * Processes the spam-report action through the search view model.
     */
    fun runSpamReport() {
        // Every spam-report action from this screen goes through this single call.
        viewModel.processSpamReportAction()
    }

    override fun invoke() = runSpamReport()
}
