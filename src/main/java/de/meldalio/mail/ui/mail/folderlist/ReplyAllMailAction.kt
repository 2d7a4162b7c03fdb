/*
 * Starts a reply-all for the selected mail. It takes the current state's mail rows, keeps those
 * marked selected and, if any exist, passes the first one's id to the injected action. REPLY_ALL
 * and a callback that clears the selection go with it.
 */
package de.meldalio.mail.ui.mail.folderlist

import app.loadstate.AccountIds as AccountProvider
import app.loadstate.MailAction as FolderInfo
import de.meldalio.mail.common.AccountId as MailAccount
import androidx.compose.runtime.State
import app.mail.model.UiModel as MailListItem

internal class ReplyAllMailAction(
    private val viewModel: FolderListViewModel,
    private val state: State<FolderListState>,
    private val action: (MailAccount, String, FolderInfo, () -> Unit) -> Unit
) : () -> Unit {

    override fun invoke() {
        // Rows that are not mails are dropped before selection is checked.
        val mails = getFolderState(state).mailItems.filterIsInstance<MailListItem.MailUiModel>()
        val selected = mails.filter { it.isSelected }
        if (selected.isNotEmpty()) {
            action(
                getFolderState(state).email ?: AccountProvider.empty(),
                selected.first().id,
                FolderInfo.REPLY_ALL,
                ResetReplyAllSelectionAction(viewModel)
            )
        }
    }
}
