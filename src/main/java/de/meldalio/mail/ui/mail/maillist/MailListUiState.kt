/*
 * One immutable snapshot of the mail list screen; the view model swaps in copies, and the computed
 * properties below are derived from the stored fields on each read.
 */
package de.meldalio.mail.ui.mail.maillist

import de.meldalio.mail.common.AccountId
import mail.model2.MailListEntity

/**
 * What the mail list screen shows for one folder of one account.
 */
data class MailListUiState(
    val accountId: AccountId,
    val folderPath: String,
    val mails: List<MailListEntity> = emptyList(),
    val selectedMailIds: Set<String> = emptySet(),
    val isSelectionEnabled: Boolean = false,
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val isRefreshError: Boolean = false,
    val isSuccessResult: Boolean = false,
    val openedMailUid: String? = null,
    val snackbarMessage: String? = null,
    val isSpamReportEnabled: Boolean = false,
    val showSpamDialog: Boolean = false,
    val isBannerVisible: Boolean = true,
    val removedAdIds: Set<String> = emptySet(),
    val scrollToTop: Boolean = false,
    val viewedAttachmentIndex: Int? = null,
    val deleteDialogMessageId: String? = null,
) {
    /**
     * The same path for which the view model keeps only mails with an outbox state.
     */
    val isOutboxFolder: Boolean get() = folderPath == "INBOX/OUTBOX"

    /**
     * Stays false while loading or after an error, when isSuccessResult is false.
     */
    val isEmptyResult: Boolean get() = isSuccessResult && mails.isEmpty()

    val hasSelectedMails: Boolean get() = selectedMailIds.isNotEmpty()
}
