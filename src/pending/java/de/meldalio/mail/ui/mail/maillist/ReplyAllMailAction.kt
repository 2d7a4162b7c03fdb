/*
 * Has the same shape as ForwardMailAction but uses REPLY_ALL mode. onCompose gets the current
 * MailListItem2's account and mail id plus a ResetMailSelectionAfterReplyAll over this view model
 * and selection state.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import de.meldalio.mail.ui.mail.maillist.ComposeMode
import de.meldalio.mail.common.AccountId as MailAccount

/**
 * Action to reply all to a mail.
 */
class ReplyAllMailAction(
    private val onCompose: (MailAccount, String?, ComposeMode?, (() -> Unit)?) -> Unit,
    private val listState: State<MailListItem2>,
    private val viewModel: MailListViewModel,
    private val selectionState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // listState is read here at call time, not at construction.
        onCompose(
            listState.value.account,
            listState.value.mailId,
            ComposeMode.REPLY_ALL,
            ResetMailSelectionAfterReplyAll(viewModel, selectionState)
        )
    }
}
