package de.meldalio.mail.ui.mail.search

import de.meldalio.mail.common.AccountId
import mail.model2.MailListEntity

/**
 * What the search screen shows: the query, the folder searched and the mails found in it.
 */
data class MailListSearchUiState(
    val accountId: AccountId,
    val selectedFolderPath: String,
    val searchQuery: String = "",
    val isSearchActive: Boolean = false,
    val mails: List<MailListEntity> = emptyList(),
    val selectedMailIds: Set<String> = emptySet(),
    val isSelectionMode: Boolean = false,
    val openedMailId: String? = null,
    val isRefreshing: Boolean = false,
    val isSpamReportEnabled: Boolean = false,
    val showSpamDialog: Boolean = false,
    val snackbarText: String? = null,
    val scrollToTop: Boolean = false,
    val viewedAttachmentIndex: Int? = null,
) {
    val hasSearched: Boolean get() = searchQuery.isNotBlank()
}
