/*
 * Zero-argument callback delegating each invoke to the view model's searchMails method.
 */
package de.meldalio.mail.ui.mail.search

class SearchMailsAction(
    private val viewModel: MailListSearchViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.searchMails()
    }
}
