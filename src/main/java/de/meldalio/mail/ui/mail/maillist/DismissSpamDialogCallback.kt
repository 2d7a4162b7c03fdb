/*
 * Turns a no-argument dialog-dismiss callback into a call to exitSelectionMode, using the given
 * view model and the shared nullable flag state.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState

class DismissSpamDialogCallback(
    private val viewModel: MailListViewModel,
    private val shown: MutableState<Boolean?>,
) : () -> Unit {
    override fun invoke() {
        exitSelectionMode(viewModel, shown)
    }
}
