/*
 * ReplyAllAction hands this to its compose callback. Invoke only calls resetSelection, which runs
 * exitSelectionMode with the held view model and flag.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState

internal class ReplyAllResetSelectionAction(
    private val viewModel: MailListViewModel,
    private val selected: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        resetSelection()
    }

    fun resetSelection() {
        exitSelectionMode(viewModel, selected)
    }
}
