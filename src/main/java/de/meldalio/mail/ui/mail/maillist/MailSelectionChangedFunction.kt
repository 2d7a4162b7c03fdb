/*
 * Forwards a mail id and its new selected flag to the view model's onMailSelectionChanged, as a
 * (String, Boolean) -> Unit callback.
 */
package de.meldalio.mail.ui.mail.maillist

class MailSelectionChangedFunction(
    private val viewModel: MailListViewModel,
) : (String, Boolean) -> Unit {
    override fun invoke(mailId: String, selected: Boolean) {
        viewModel.onMailSelectionChanged(mailId, selected)
    }
}
