/*
 * Callback that turns select-all off on the view model, then runs resetMailSelection with that
 * view model and flag, in that order.
 */
package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.MutableState

class ClearAllSelectedAction(
    private val viewModel: MailListSearchViewModel,
    private val selectionFlag: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        viewModel.setSelectAll(false)
        resetMailSelection(viewModel, selectionFlag)
    }
}
