/*
 * Starts a reply-all. It reads the account and item list from the current UI state and passes the
 * account, a subject, ComposeMode.REPLY_ALL and a ReplyAllResetSelectionAction to onCompose.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import de.meldalio.mail.ui.mail.maillist.ComposeMode
import de.meldalio.mail.common.AccountId as MailAccount

internal class ReplyAllAction(
    private val onCompose: (MailAccount, String?, ComposeMode, () -> Unit) -> Unit,
    private val state: State<MailListUiState>,
    private val viewModel: MailListViewModel,
    private val selected: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        val account = getMailListState(state).account
        // The subject is taken from the first selected mail item. If nothing is selected, it is
        // null and onCompose is still called.
        val subject = FolderListUiState.mailItems(getMailListState(state).items)
            .firstOrNull { it.isSelected }
            ?.subject()
        onCompose(account, subject, ComposeMode.REPLY_ALL, ReplyAllResetSelectionAction(viewModel, selected))
    }
}
