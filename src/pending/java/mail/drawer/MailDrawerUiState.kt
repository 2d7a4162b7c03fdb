package mail.drawer

import app.uicommon.composable.ParamsHolder
import mail.model2.AccountEntity
import drawer.ContractChangePopup as DebugState
import mail.sync.AttachmentStatus
import mail.sync.MailSync

/**
 * Only accounts must be supplied; isLoading starts true, and every other flag, list and popup
 * field starts false, empty or null.
 */
internal data class MailDrawerUiState(
    val isLoading: Boolean = true,
    val accounts: List<AccountEntity>,
    val outboxMails: List<MailSync> = emptyList(),
    val outboxMailStates: Map<MailSync, AttachmentStatus> = emptyMap(),
    val isMailBoxStatusChanged: Boolean = false,
    val isSelectedAccountDeleted: Boolean = false,
    var shouldShowContractChangePopup: DebugState? = null,
    var shouldShowReloginPopupForAccount: AccountEntity? = null,
    val shouldShowSpamMessageDialog: Boolean = false,
    val shouldShowUserBlockedDialog: Boolean = false,
    val shouldShowSentTooManyMessagesDialog: Boolean = false,
    val shouldShowStoredTooManyMessagesDialog: Boolean = false,
    val shouldShowDraftSavedSnackbar: Boolean = false,
    val shouldCheckIfAppReviewIsAllowed: Boolean = false,
    val shouldShowDeviceHasWrongTimeDialog: Boolean = false,
    val uiMessage: ParamsHolder? = null,
    val requestAppReviewInfo: Boolean = false,
)
