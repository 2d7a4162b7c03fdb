package de.meldalio.mail.ui.mail.folderlist

import app.loadstate.AccountIds as AccountProvider
import app.loadstate.MailAction as FolderInfo
import de.meldalio.mail.common.AccountId as MailAccount
import t0.b3_2
import app.mail.model.UiModel as MailListItem

internal class ReplyAllMailAction(
    private val viewModel: FolderListViewModel,
    private val state: b3_2<FolderListState>,
    private val action: (MailAccount, String, FolderInfo, () -> Unit) -> Unit
) : () -> Unit {

    override fun invoke() {
        // Non-Mail list items are filtered out before the selection check.
        val mails = getFolderState(state).mailItems().filterIsInstance<MailListItem.MailUiModel>()
        val selected = mails.filter { it.isSelected() }
        // Does nothing without a selection; otherwise only the first selected mail is used, with
        // AccountProvider.empty() standing in for a missing account.
        if (selected.isNotEmpty()) {
            action(
                getFolderState(state).account() ?: AccountProvider.empty(),
                selected.first().id(),
                FolderInfo.REPLY_ALL,
                ResetReplyAllSelectionAction(viewModel)
            )
        }
    }
}
