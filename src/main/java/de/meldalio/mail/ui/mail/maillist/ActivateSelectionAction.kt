/*
 * Turns selection on: it marks the shared flag active, enables selection in the view model, then
 * reloads the mails.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState

internal class ActivateSelectionAction(
    private val viewModel: MailListViewModel,
    private val selected: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setSelectionActive(selected, true)
        viewModel.setSelectionEnabled(true)
        viewModel.reloadMails()
    }
}
