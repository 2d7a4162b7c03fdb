/*
 * Has the same body as ExitSelectionAction: each invoke passes the view model and selection state
 * bound at construction to resetMailSelection.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState

/**
 * Action that resets the mail selection.
 */
class ExitSelectionOnBack(
    private val viewModel: MailListViewModel,
    private val selectionState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        resetMailSelection(viewModel, selectionState)
    }
}
