/*
 * Switches selection mode off in the view model and hands it a ResetSelectionAction built from the
 * same view model and flag.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState

internal class ExitSelectionModeAction(
    private val viewModel: MailListViewModel,
    private val selected: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        viewModel.updateSelectionMode(false, ResetSelectionAction(viewModel, selected))
    }
}
