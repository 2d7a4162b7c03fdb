package app.mail.detail

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.loadstate.MailAction
import app.mail.list2.MailDetailActiveMail
import app.mail.model.MailDetailUiModel
import mail.model2.AttachmentEntity

/**
 * One page of the mail pager: the detail screen of [mail], which scrolls while it is the active
 * mail and swiping between mails is on ([swipeEnabled]).
 */
@Composable
fun renderMailItem(
    mail: MailDetailUiModel,
    isSenderExpanded: Boolean,
    activeMail: MailDetailActiveMail,
    isDebugMode: Boolean,
    isRecipientExpanded: Boolean,
    isAttachmentsExpanded: Boolean,
    snackBarHostState: SnackbarHostState,
    navigateToComposeMailWithAction: (String?, MailAction?, String?) -> Unit,
    navigateToComposeMailOnToRecipientClick: (String) -> Unit,
    onViewAttachment: (AttachmentEntity) -> Unit,
    onCloseMail: () -> Unit,
    onLoadExternalContent: (String) -> Unit,
    onDebugRendering: (String) -> Unit,
    isPrimaryAccount: Boolean,
    onDismissSnackBar: () -> Unit,
    onOpenStorageReminderUrl: () -> Unit,
    swipeEnabled: MutableState<Boolean>,
) {
    MailDetailScreen(
        mail = mail,
        isLoading = false,
        isExpandedWidth = false,
        isTwoPane = false,
        snackBarHostState = snackBarHostState,
        navigateToComposeMailWithAction = navigateToComposeMailWithAction,
        navigateToComposeMailOnToRecipientClick = navigateToComposeMailOnToRecipientClick,
        onViewAttachment = onViewAttachment,
        onSaveAllAttachments = {},
        isScrollEnabled = mail.index == activeMail.index && swipeEnabled.value,
        onLoadExternalContent = onLoadExternalContent,
        onDebugRendering = onDebugRendering,
        isDebugRenderingEnabled = isDebugMode,
        onDismissSnackBar = onDismissSnackBar,
        snackbarHostState = snackBarHostState,
        onOpenStorageReminderUrl = onOpenStorageReminderUrl,
        showStorageReminder = false,
    )
}
