/*
 * Forwards each selected mail id to the view model's onMailSelected handler.
 */
package de.meldalio.mail.ui.mail.search

internal class MailSelectCallback(
    private val viewModel: MailListSearchViewModel,
) : (String) -> Unit {
    override fun invoke(mailId: String) {
        viewModel.onMailSelected(mailId)
    }
}
