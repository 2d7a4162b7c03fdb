/*
 * Callback that runs resetMailSelection with its view model and flag; ReplyAllHandler passes it to
 * the action as the final callback.
 */
package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.MutableState

class ResetSelectionOnReplyAllAction(
    private val viewModel: MailListSearchViewModel,
    private val selectionFlag: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() = resetMailSelection(viewModel, selectionFlag)
}
