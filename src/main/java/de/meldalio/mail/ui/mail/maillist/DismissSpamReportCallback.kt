/*
 * A no-argument callback that leaves selection mode through exitSelectionMode, using the view
 * model and the shared nullable flag state.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState

class DismissSpamReportCallback(
    private val viewModel: MailListViewModel,
    private val shown: MutableState<Boolean?>,
) : () -> Unit {
    override fun invoke() {
        exitSelectionMode(viewModel, shown)
    }
}
