/*
 * Handles the spam-report switch. The new value is stored in the view model first on both paths.
 * Turning it off then leaves selection mode, and turning it on opens the spam dialog.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState

class SpamReportToggleCallback(
    private val viewModel: MailListViewModel,
    private val shown: MutableState<Boolean?>,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        viewModel.setSpamReportEnabled(enabled)
        if (enabled.not()) {
            exitSelectionMode(viewModel, shown)
        } else {
            viewModel.showSpamDialog()
        }
    }
}
