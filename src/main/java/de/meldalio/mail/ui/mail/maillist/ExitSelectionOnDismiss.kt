package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState

/**
 * Action that resets the mail selection after the spam report dialog was shown.
 */
class ExitSelectionOnDismiss(
    private val viewModel: MailListViewModel,
    private val selectionState: MutableState<Boolean>
) : () -> Unit {
    /**
     * Given as the callback with the spam report dialog; it only resets the selection.
     */
    override fun invoke() {
        resetMailSelection(viewModel, selectionState)
    }
}
