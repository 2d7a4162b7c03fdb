package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.MutableState

class ResetSelectionAction(
    private val viewModel: MailListSearchViewModel,
    private val selectionFlag: MutableState<Boolean>
) : () -> Unit {
    /**
     * Same shared reset that the reply, forward and reply-all callbacks run.
     */
    override fun invoke() = resetMailSelection(viewModel, selectionFlag)
}
