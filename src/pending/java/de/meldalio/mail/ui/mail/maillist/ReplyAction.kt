/*
 * Starts a reply. It reads the account and item list from the current UI state and passes the
 * account, a subject, ComposeMode.REPLY and a ReplyResetSelectionAction to onCompose.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import de.meldalio.mail.ui.mail.maillist.ComposeMode
import de.meldalio.mail.common.AccountId as MailAccount

internal class ReplyAction(
    private val onCompose: (MailAccount, String?, ComposeMode, () -> Unit) -> Unit,
    private val state: State<MailListUiState>,
    private val viewModel: MailListViewModel,
    private val selected: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        val account = getMailListState(state).account
        // The subject is taken from the first selected mail item. If nothing is selected, it is
        // null and onCompose is still called.
        val subject = FolderListUiState
            .mailItems(getMailListState(state).items)
            .firstOrNull { it.isSelected }
            ?.subject()
        onCompose(account, subject, ComposeMode.REPLY, ReplyResetSelectionAction(viewModel, selected))
    }
}
