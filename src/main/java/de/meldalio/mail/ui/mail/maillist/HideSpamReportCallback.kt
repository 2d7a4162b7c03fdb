/*
 * A no-argument callback that calls exitSelectionMode with the view model and the shared flag
 * state, the same effect as the two dismiss callbacks.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState

class HideSpamReportCallback(
    private val viewModel: MailListViewModel,
    private val shown: MutableState<Boolean?>,
) : () -> Unit {
    override fun invoke() {
        exitSelectionMode(viewModel, shown)
    }
}
