package app.compose.mail

import androidx.annotation.StringRes
import androidx.compose.ui.text.input.TextFieldValue
import app.compose.ContactItem
import app.compose.PreviousMessageData
import app.compose.RecipientType
import app.compose.SaveDraftDialog
import app.compose.TotalAttachmentSizes
import mail.model2.MailEntity

/**
 * What the compose screen shows: the draft and its recipients, the sender accounts, the open
 * dialogs and the one-shot events (navigate, close, snackbars) that the screen clears once handled.
 * The message resources are -1 while no message waits.
 */
data class ComposeMailState(
    val isLoading: Boolean = false,
    val mailDraft: MailEntity = MailEntity(),
    val toRecipients: Set<String> = emptySet(),
    val ccRecipients: Set<String> = emptySet(),
    val bccRecipients: Set<String> = emptySet(),
    val toQuery: TextFieldValue = TextFieldValue(""),
    val ccQuery: TextFieldValue = TextFieldValue(""),
    val bccQuery: TextFieldValue = TextFieldValue(""),
    val subject: TextFieldValue = TextFieldValue(""),
    val body: TextFieldValue = TextFieldValue(""),
    val isCcBccExpanded: Boolean = false,
    val senderEmail: String = "",
    val accountEmails: List<String> = emptyList(),
    val contactSuggestions: List<ContactItem> = emptyList(),
    val previousMessageData: PreviousMessageData? = null,
    val attachmentSizes: TotalAttachmentSizes = TotalAttachmentSizes.EMPTY,
    val isLightDesign: Boolean = false,
    val isSendingMail: Boolean = false,
    val isClosing: Boolean = false,
    val isAttachmentSheetVisible: Boolean = false,
    val cameraPhotoUri: android.net.Uri? = null,
    val cameraVideoUri: android.net.Uri? = null,
    val isContactPickerOpen: Boolean = false,
    val scrollToBottomRequested: Boolean = false,
    val recipientFieldToFocus: RecipientType? = null,
    val backPressed: Boolean = false,
    val draftSaved: Boolean = false,
    val closeScreen: Boolean = false,
    val navigateToLogin: Boolean = false,
    val navigateToMain: Boolean = false,
    @StringRes val errorMessageRes: Int = -1,
    val errorMessageArgs: List<String> = emptyList(),
    @StringRes val infoMessageRes: Int = -1,
    val infoMessageArgs: List<String> = emptyList(),
    val saveDraftDialog: SaveDraftDialog? = null,
    val showDiscardDialog: Boolean = false,
    val showImageResizeDialogOnSend: Boolean = false,
    val showImageResizeDialogOnSave: Boolean = false,
    val showExceedingSizeLimitDialog: Boolean = false,
    val showMailMadeInGermanyDialog: Boolean = false,
    val showContactsPermissionDialog: Boolean = false,
    val showReplyForwardProblemDialog: Boolean = false,
    val showCameraConnectError: Boolean = false,
)
