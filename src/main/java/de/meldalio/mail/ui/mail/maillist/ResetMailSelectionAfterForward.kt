/*
 * This callback is passed to onCompose by ForwardMailAction. Invoking it passes the view model and
 * selection state to resetMailSelection.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState

/**
 * Action to reset mail selection after forward.
 */
class ResetMailSelectionAfterForward(
    private val viewModel: MailListViewModel,
    private val selectionState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        resetMailSelection(viewModel, selectionState)
    }
}
