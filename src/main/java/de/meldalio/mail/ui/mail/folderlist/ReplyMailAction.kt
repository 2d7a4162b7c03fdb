/*
 * Starts a reply to the selected mail by passing REPLY and a callback that resets the selection to
 * the injected action.
 */
package de.meldalio.mail.ui.mail.folderlist

import app.loadstate.AccountIds as AccountProvider
import app.loadstate.MailAction as FolderInfo
import de.meldalio.mail.common.AccountId as MailAccount
import androidx.compose.runtime.State
import app.mail.model.UiModel as MailListItem

internal class ReplyMailAction(
    private val viewModel: FolderListViewModel,
    private val state: State<FolderListState>,
    private val action: (MailAccount, String, FolderInfo, () -> Unit) -> Unit
) : () -> Unit {
    override fun invoke() {
        val mails = getFolderState(state).mailItems
            .filterIsInstance<MailListItem.MailUiModel>()
        val selectedMails = mails.filter { it.isSelected }

        // If no mail row is selected, the action is never called; if several are selected, only
        // the first in list order is used.
        if (selectedMails.isNotEmpty()) {
            // A null email falls back to AccountProvider.empty().
            action(
                getFolderState(state).email ?: AccountProvider.empty(),
                selectedMails.first().id,
                FolderInfo.REPLY,
                ResetMailSelectionAction(viewModel)
            )
        }
    }
}
