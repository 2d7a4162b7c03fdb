/*
 * Calls setSpamReportDialog(false, ...) with a new ExitSelectionOnCancel that shares this view
 * model and selection state, so the view model gets a selection-reset callback along with the
 * request.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState

/**
 * Action to hide spam report dialog.
 */
class HideSpamReportAction(
    private val viewModel: MailListViewModel,
    private val selectionState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        viewModel.setSpamReportDialog(false, ExitSelectionOnCancel(viewModel, selectionState))
    }
}
