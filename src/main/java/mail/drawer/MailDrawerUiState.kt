/*
 * Holds the mail drawer screen's state in one data class. Every field except accounts has a
 * default, so a first state needs only the account list and later states can be made with copy.
 */
package mail.drawer

import app.uicommon.composable.ParamsHolder
import mail.model2.AccountEntity
import drawer.ContractChangePopup as DebugState
import java.time.LocalDateTime
import mail.model2.MailEntity
import mail.model2.OutboxMailState

/**
 * isLoading defaults to true, so a state built from accounts alone reads as loading.
 * ContractChangePopup is imported under the alias DebugState. The two popup fields are var and can
 * be reassigned in place.
 */
data class MailDrawerUiState(
    val isLoading: Boolean = true,
    val accounts: List<AccountEntity>,
    val outboxMails: List<MailEntity> = emptyList(),
    val outboxMailStates: Map<OutboxMailState, Pair<String, LocalDateTime>> = emptyMap(),
    val isMailBoxStatusChanged: Boolean = false,
    val isSelectedAccountDeleted: Boolean = false,
    var contractChangePopupForAccount: DebugState? = null,
    var popupForForcedReLoginAccount: AccountEntity? = null,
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
