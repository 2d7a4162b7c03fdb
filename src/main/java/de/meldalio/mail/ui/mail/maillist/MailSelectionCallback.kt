/*
 * Adapts a callback that takes a mail id and a selected flag into onMailSelectionChanged, passing
 * both on unchanged.
 */
package de.meldalio.mail.ui.mail.maillist

class MailSelectionCallback(
    private val viewModel: MailListViewModel,
) : (String, Boolean) -> Unit {
    override fun invoke(mailId: String, selected: Boolean) {
        viewModel.onMailSelectionChanged(mailId, selected)
    }
}
