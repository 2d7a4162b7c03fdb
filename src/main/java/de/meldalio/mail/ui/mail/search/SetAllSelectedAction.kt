/*
 * Counterpart of ClearAllSelectedAction: turns select-all on in the view model, then runs
 * resetMailSelection with the same view model and flag.
 */
package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.MutableState

class SetAllSelectedAction(
    private val viewModel: MailListSearchViewModel,
    private val selectionFlag: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        viewModel.setSelectAll(true)
        resetMailSelection(viewModel, selectionFlag)
    }
}
