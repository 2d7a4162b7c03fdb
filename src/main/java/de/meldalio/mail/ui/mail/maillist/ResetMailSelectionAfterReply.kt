package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState

/**
 * Action to reset mail selection after reply.
 */
class ResetMailSelectionAfterReply(
    private val viewModel: MailListViewModel,
    private val selectionState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Runs as the callback passed to onCompose by ReplyMailAction.
        resetMailSelection(viewModel, selectionState)
    }
}
