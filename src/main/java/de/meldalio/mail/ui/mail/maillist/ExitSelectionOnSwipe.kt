/*
 * Twin of ExitSelectionAction. Invoking it calls resetMailSelection with the view model and
 * selection state captured at construction.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState

/**
 * Action that resets the mail selection.
 */
class ExitSelectionOnSwipe(
    private val viewModel: MailListViewModel,
    private val selectionState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        resetMailSelection(viewModel, selectionState)
    }
}
