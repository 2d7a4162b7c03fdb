/*
 * Handles a selection toggle. The view model first gets the new state. Turning selection off then
 * exits selection mode, and turning it on reloads the mails.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState

internal class OnSelectionToggledHandler(
    private val viewModel: MailListViewModel,
    private val selected: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        viewModel.setSelectionEnabled(enabled)
        if (!enabled) {
            exitSelectionMode(viewModel, selected)
        } else {
            viewModel.reloadMails()
        }
    }
}
