/*
 * Turns selection on in three steps: first the local Compose selection flag, then the view model's
 * selection mode, then a refresh of the mail list.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState

class EnableSelectionAction(
    private val viewModel: MailListViewModel,
    private val selectionState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setSelectionActive(selectionState, true)
        viewModel.setSelectionMode(true)
        viewModel.refreshMailList()
    }
}
