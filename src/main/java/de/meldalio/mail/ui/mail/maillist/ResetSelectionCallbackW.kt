/*
 * Each call runs exitSelectionMode with the view model and selection flag this callback was
 * constructed with.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState

internal class ResetSelectionCallbackW(
    private val viewModel: MailListViewModel,
    private val selected: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        exitSelectionMode(viewModel, selected)
    }
}
