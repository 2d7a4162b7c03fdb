/*
 * Routes a click on a mail row two ways. With isMoreMenu true, it asks onAction for actions on
 * that one mail in the current account. Otherwise it marks the mail as selected in the view model
 * and asks onOpen to show it.
 */
package de.meldalio.mail.ui.mail.maillist

import androidx.compose.runtime.State
import app.loadstate.MailAction as FolderInfo
import de.meldalio.mail.common.AccountId as MailAccount

class MailClickCallback(
    private val onAction: (account: MailAccount, messageId: String?, destination: FolderInfo?, onSuccess: (() -> Unit)?) -> Unit,
    private val viewModel: MailListViewModel,
    private val onOpen: (account: MailAccount, folderId: String, messageId: String, draftType: Int, position: Int, unread: Boolean) -> Unit,
    private val mailListState: State<MailListUiState>,
) : (MailListItem.Mail, Boolean) -> Unit {
    override fun invoke(mail: MailListItem.Mail, isMoreMenu: Boolean) {
        if (isMoreMenu) {
            // The message id is set here, while destination and onSuccess stay null, unlike the
            // account-wide call in ActionClickCallback.
            onAction(
                mailListState.getMailListState().account,
                mail.id,
                null,
                null
            )
        } else {
            // The selection is recorded before onOpen is called, so the view model already holds
            // this mail when the open request is made.
            viewModel.selectMail(mail.id)
            // Account and folderId come from separate reads of the list state. The draft type is
            // always 0 on this path, position comes from viewModel.getPosition(), and unread is
            // the mail's own flag.
            onOpen(
                mailListState.getMailListState().account,
                mailListState.getMailListState().folderId,
                mail.id,
                0,
                viewModel.getPosition(),
                mail.isUnread
            )
        }
    }
}
