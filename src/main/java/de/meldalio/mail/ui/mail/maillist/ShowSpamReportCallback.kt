/*
 * Asks the view model for a spam report with true and hands it exitSelectionMode as a completion
 * callback.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState

class ShowSpamReportCallback(
    private val viewModel: MailListViewModel,
    private val shown: MutableState<Boolean?>,
) : () -> Unit {
    override fun invoke() {
        // The lambda is not run here, so selection mode is left only if and when requestSpamReport
        // invokes it.
        viewModel.requestSpamReport(true) {
            exitSelectionMode(viewModel, shown)
        }
    }
}
