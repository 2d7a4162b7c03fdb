package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState

/**
 * Handles changes to the selection state.
 */
class SelectionChangeHandler(
    private val viewModel: MailListViewModel,
    private val selectionState: MutableState<Boolean>
) : (Boolean) -> Unit {
    /**
     * The flag is passed to the view model before either branch runs, so it is set whether
     * selection then resets or starts.
     */
    override fun invoke(isSelectionEnabled: Boolean) {
        viewModel.setSelectionEnabled(isSelectionEnabled)
        // Turning selection off clears it through the shared reset; turning it on starts a new
        // selection.
        if (!isSelectionEnabled) {
            // Reset the mail selection when selection is disabled
            resetMailSelection(viewModel, selectionState)
        } else {
            // Start selection when enabled
            viewModel.startSelection()
        }
    }
}
