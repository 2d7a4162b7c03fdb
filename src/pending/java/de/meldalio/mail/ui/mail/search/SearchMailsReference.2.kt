package de.meldalio.mail.ui.mail.search

/**
 * Zero-argument adapter so the UI can start a mail search.
 */
internal class SearchMailsReference(
    private val viewModel: MailListSearchViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.searchMails()
    }
}
