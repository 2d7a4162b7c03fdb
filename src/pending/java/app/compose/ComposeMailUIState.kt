/*
 * Holds everything a mail compose screen shows or reacts to as one immutable value: the chosen
 * account and sender, the To, Cc and Bcc recipients and their queries, the body and subject, error
 * and snackbar messages, dialog and navigation flags, camera URIs, image resize and attachment
 * size data. Because it is a data class, a change is made by building a new instance with copy,
 * and equals compares every field.
 */
package app.compose

import android.net.Uri
import androidx.annotation.StringRes
import de.meldalio.mail.common.AccountId
import e1.P_2
import mail.model2.ImageResizeSetting
import mail.model2.MailEntity

/**
 * Thirteen parameters have no default and must be given on every construction, from
 * selectedAccount through subjectText; the rest start idle or empty. Recipients are kept in Sets,
 * so adding a Recipient equal to one already present leaves the set unchanged. errorString and
 * snackbarMessage default to -1, with empty argument lists. cameraPhotoUri and cameraVideoUri
 * default to Uri.EMPTY rather than null, so an empty URI and null are two separate states.
 */
data class ComposeMailUIState(

    val originalDraft: MailEntity? = null,
    val storedMailEntity: MailEntity = MailEntity(),
    val isLoading: Boolean = false,
    val selectedAccount: AccountId,
    val selectedMail: String,
    val accounts: List<AccountId>,
    val mappedContacts: List<Contact>,
    val toRecipients: Set<Recipient>,
    val ccRecipients: Set<Recipient>,
    val bccRecipients: Set<Recipient>,
    val autoCompleteContacts: List<Contact?>,

    val toRecipientQuery: P_2,
    val ccRecipientQuery: P_2,
    val bccRecipientQuery: P_2,

    val bodyText: P_2,
    val subjectText: P_2,

    val toRecipientQueryInvalid: Boolean = false,
    val ccRecipientQueryInvalid: Boolean = false,
    val bccRecipientQueryInvalid: Boolean = false,

    @StringRes
    val errorString: Int = -1,
    @StringRes
    val snackbarMessage: Int = -1,
    val errorArgs: List<CharSequence> = emptyList(),
    val snackbarArgs: List<CharSequence> = emptyList(),
    val isCcExpanded: Boolean = false,
    val isBccExpanded: Boolean = false,
    val shouldShowCcBccToggle: Boolean = true,
    val focusOnRecipientFieldWithError: RecipientType? = null,
    val showOutboxMessageOffline: Boolean = false,
    val showCameraConnectError: Boolean = false,
    val isOpenedFromInternalLink: Boolean = true,
    val shouldShowMailValidationDialog: Boolean = false,
    val shouldShowContactsPermissionDialog: Boolean = false,
    val shouldShowSaveDraftDialog: SaveDraftDialog? = null,
    val isForwardedMail: Boolean = false,
    val shouldNavigateBack: Boolean = false,
    val shouldNavigateToLoginScreen: Boolean = false,
    val shouldNavigateToMainScreen: Boolean = false,
    val isMailSent: Boolean = false,
    val isDraftSaved: Boolean = false,
    val isDraftSavedByMailto: Boolean = false,
    val shouldFocusTo: Boolean = false,
    val shouldFocusCc: Boolean = false,
    val shouldFocusBcc: Boolean = false,
    val cameraPhotoUri: Uri? = Uri.EMPTY,
    val cameraVideoUri: Uri? = Uri.EMPTY,
    val shouldShowExceedingSizeLimitDialog: Boolean = false,
    val shouldShowProblemWithReplyOrForwardDialog: Boolean = false,
    val mailId: String? = null,
    val shouldSaveDraftWhenAppGoesToBackground: Boolean = true,
    val previousMessageData: MailSync? = null,

    val showImageResizeForSendDialog: Boolean = false,
    val showImageResizeForDraftDialog: Boolean = false,
    val imageResizeSetting: ImageResizeSetting? = null,
    val totalAttachmentSizes: TotalAttachmentSizes = TotalAttachmentSizes.empty,

    val openingAddressBook: Boolean = false,

    // Flag for scrolling to attachments section
    val scrollToAttachmentsSection: Boolean = false,

    val showAttachmentBottomSheet: Boolean = false,
    val displayInLightDesignEnabled: Boolean = false,
)
