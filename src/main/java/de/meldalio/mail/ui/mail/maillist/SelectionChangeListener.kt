/*
 * Records the flag via setSelectionEnabled before branching. It then resets the selection when the
 * flag is false or calls startSelection when it is true, exactly as SelectionChangeHandler does.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState

/**
 * Listener for selection change events.
 */
class SelectionChangeListener(
    private val viewModel: MailListViewModel,
    private val selectionState: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(isSelectionEnabled: Boolean) {
        viewModel.setSelectionEnabled(isSelectionEnabled)
        if (!isSelectionEnabled) {
            resetMailSelection(viewModel, selectionState)
        } else {
            viewModel.startSelection()
        }
    }
}
