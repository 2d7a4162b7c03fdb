/*
 * A no-argument callback that hands its view model and selection state to resetMailSelection each
 * time it is invoked.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState

class ExitSelectionAction(
    private val viewModel: MailListViewModel,
    private val selectionState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        resetMailSelection(viewModel, selectionState)
    }
}
