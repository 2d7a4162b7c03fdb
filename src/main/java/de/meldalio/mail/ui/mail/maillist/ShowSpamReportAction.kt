/*
 * Counterpart of HideSpamReportAction. It calls setSpamReportDialog(true, ...) with a new
 * ExitSelectionOnDismiss bound to the same view model and selection state.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState

/**
 * Action to show spam report dialog.
 */
class ShowSpamReportAction(
    private val viewModel: MailListViewModel,
    private val selectionState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        viewModel.setSpamReportDialog(true, ExitSelectionOnDismiss(viewModel, selectionState))
    }
}
