package app.mail.detail

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.loadstate.MailAction
import app.mail.list2.MailboxUIState
import app.mail.model.UiModel
import app.uicommon.composable.TopAppBar
import mail.mailbox.MailboxViewModel2
import mail.model2.AttachmentEntity

/**
 * The mailbox route's open mail: the mail detail screen of the mail that the state opens (the
 * loading indicator until its detail is loaded), below a top bar with the mail's actions (forward,
 * move, delete, reply all, spam, read or unread, print and, for a mailing list's mail,
 * unsubscribe); the list actions go to [mailbox]'s list controller.
 */
@Composable
fun MailboxMailDetailScreen(
    mailbox: MailboxViewModel2,
    state: MailboxUIState,
    onReply: (String, MailAction) -> Unit,
    onPrint: (String) -> Unit,
    onSenderClick: (String) -> Unit,
    onAttachmentClick: (AttachmentEntity) -> Unit,
    onUnsubscribeClick: (String) -> Unit,
) {
    val mailId = state.mailDetailState.mailId ?: return
    val listed = state.mailListState.mails?.filterIsInstance<UiModel.MailUiModel>()?.firstOrNull { it.id == mailId }
    val mail = listed?.takeIf { it.detail != null } ?: state.mailDetailState.currentMail?.takeIf { it.id == mailId } ?: listed
    val detail = mail?.detail
    val snackbarHostState = remember { SnackbarHostState() }
    val controller = mailbox.mailListController
    val folderPath = state.mailDetailState.folderPath
    Column(modifier = Modifier.fillMaxSize().testTag("mail_detail")) {
        TopAppBar(
            showDrawer = false,
            actions = getMenuList(
                messageId = mailId,
                showReplyAll = (detail?.recipientCount ?: 0) > 1,
                isReadProvider = { detail?.isRead ?: mail?.isRead ?: false },
                isListUnsubscribeProvider = { detail?.listUnsubscribe != null },
                enabled = detail != null,
                showSaveAll = false,
                folderPath = folderPath,
                onDelete = { id ->
                    controller.deleteMail(id)
                    mailbox.navigateBack()
                },
                onMove = { controller.moveSelectedMails(listOf(mailId), folderPath) },
                onToggleRead = { id -> controller.toggleMailRead(id) },
                onMarkAsSpam = {
                    controller.markMailsAsSpam(listOf(mailId), false, true)
                    mailbox.navigateBack()
                },
                onReplyToAll = { onReply(it, MailAction.REPLY_ALL) },
                onForwardMail = { onReply(it, MailAction.FORWARD) },
                onPrintMail = onPrint,
                onListUnsubscribe = onUnsubscribeClick,
            ),
        )
        // Drafts are answered here like other mails: the route opens the composer only with an
        // action.
        MailDetailScreen(
            mail = detail,
            isLoading = detail == null,
            isExpandedWidth = false,
            isTwoPane = false,
            snackBarHostState = snackbarHostState,
            navigateToComposeMailWithAction = { id, action, _ -> onReply(id ?: mailId, action ?: MailAction.REPLY) },
            navigateToComposeMailOnToRecipientClick = onSenderClick,
            onViewAttachment = onAttachmentClick,
            onSaveAllAttachments = {},
            canEditDrafts = false,
            isScrollEnabled = true,
            onLoadExternalContent = {},
            onDebugRendering = {},
            isDebugRenderingEnabled = state.mailDetailState.debugMailRendering,
            onDismissSnackBar = {},
            snackbarHostState = snackbarHostState,
            onOpenStorageReminderUrl = {},
            showStorageReminder = false,
        )
    }
}
