/*
 * ExitSelectionModeAction builds this for the view model. Invoking it runs exitSelectionMode with
 * the held view model and flag.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState

internal class ResetSelectionAction(
    private val viewModel: MailListViewModel,
    private val selected: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        exitSelectionMode(viewModel, selected)
    }
}
