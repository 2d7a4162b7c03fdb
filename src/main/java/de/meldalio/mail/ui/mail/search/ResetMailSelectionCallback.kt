/*
 * Callback form of resetMailSelection, bound to one view model and selection state.
 */
package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.MutableState

internal class ResetMailSelectionCallback(
    private val viewModel: MailListSearchViewModel,
    private val selectionState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        resetMailSelection()
    }

    private fun resetMailSelection() {
        // With two arguments this resolves to the top-level resetMailSelection, not the private
        // no-argument member, so it does not recurse.
        resetMailSelection(viewModel, selectionState)
    }
}
