package de.meldalio.mail.ui.mail.search

import t0.f1_2

class ResetSelectionAction(
    val viewModel: MailListSearchViewModel,
    val selectionFlag: f1_2<Boolean>,
) : () -> Unit {

    /**
     * Resets the current selection state for the search screen.
     */
    override fun invoke() {
        // The shared reset helper clears the view model's selection together with selectionFlag.
        resetMailSelection(viewModel, selectionFlag)
    }
}
