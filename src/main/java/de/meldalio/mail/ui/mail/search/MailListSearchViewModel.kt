package de.meldalio.mail.ui.mail.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.loadstate.LoadResult
import app.realm.MailboxStore
import de.meldalio.mail.common.AccountId
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import mail.model2.MailIsReadEntity
import mail.model2.MailListEntity

/**
 * Searches the mails of one folder in the local store for the search screen: a mail is found when
 * its subject, sender or preview holds the query, ignoring case.
 */
class MailListSearchViewModel(
    private val accountId: AccountId,
    folderPath: String,
    private val mailboxStore: MailboxStore,
    private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    private val state = MutableStateFlow(MailListSearchUiState(accountId, folderPath))
    val uiState: StateFlow<MailListSearchUiState> = state.asStateFlow()

    // The folder's mails as last read from the store; the results are filtered from them.
    private var folderMails: List<MailListEntity> = emptyList()
    private var resultLimit = PAGE_SIZE
    private var searchJob: Job? = null

    fun searchStringChanged(query: String) {
        state.update { it.copy(searchQuery = query) }
    }

    fun setSearchActive(active: Boolean) {
        state.update { it.copy(isSearchActive = active) }
    }

    /** Opening the search field searches the folder for what is already typed. */
    fun onSearchActivated() = searchMails()

    /** Reads the folder from the store and shows the mails that match the query. */
    fun searchMails() {
        searchJob?.cancel()
        val folder = state.value.selectedFolderPath
        searchJob = viewModelScope.launch(dispatcher) {
            @Suppress("UNCHECKED_CAST")
            val mails = mailboxStore.observeMessageLimit(accountId, folder, null) as Flow<LoadResult<List<MailListEntity>>>
            mails.collect { result ->
                when (result) {
                    is LoadResult.Success -> {
                        folderMails = result.data
                        showResults()
                    }

                    is LoadResult.Error -> state.update { it.copy(isRefreshing = false, snackbarText = result.exception?.message) }
                    is LoadResult.Loading -> Unit
                }
            }
        }
    }

    private fun showResults() {
        state.update { current ->
            val found = if (current.hasSearched) folderMails.filter { matches(it, current.searchQuery.trim()) } else emptyList()
            val shown = found.take(resultLimit)
            current.copy(
                mails = shown,
                selectedMailIds = current.selectedMailIds.intersect(shown.map { it.id }.toSet()),
                isRefreshing = false
            )
        }
    }

    private fun matches(mail: MailListEntity, query: String) =
        listOfNotNull(mail.subject, mail.sender.name, mail.sender.address, mail.previewText)
            .any { it.contains(query, ignoreCase = true) }

    fun refreshSearch() {
        state.update { it.copy(isRefreshing = true) }
        searchMails()
    }

    fun refreshMails() = refreshSearch()

    fun refreshMailList() = refreshSearch()

    /** Empties the query and the results; the search field stays open. */
    fun clearSearch() {
        searchJob?.cancel()
        resultLimit = PAGE_SIZE
        state.update { it.copy(searchQuery = "", mails = emptyList(), selectedMailIds = emptySet()) }
    }

    /** Closes the search: the query, the results and the selection are dropped. */
    fun dismissSearch() {
        clearSearch()
        state.update { it.copy(isSearchActive = false, isSelectionMode = false) }
    }

    /** Searches another folder; a null folder keeps the current one. */
    fun applyFilter(folderPath: String?, isTrash: Boolean?) {
        if (folderPath != null) {
            state.update { it.copy(selectedFolderPath = folderPath) }
        }
        searchMails()
    }

    /** Shows one more page of results once the last visible one comes near the end. */
    fun attemptLoadingMoreData(lastVisibleIndex: Int) {
        val shown = state.value.mails.size
        if (shown >= resultLimit && lastVisibleIndex >= shown - LOAD_MORE_THRESHOLD) {
            resultLimit += PAGE_SIZE
            showResults()
        }
    }

    fun openMailbox(folderPath: String, onOpened: (Boolean) -> Unit, keepQuery: Boolean) {
        if (!keepQuery) {
            state.update { it.copy(searchQuery = "") }
        }
        switchMailbox(folderPath, onOpened)
    }

    /** Searches the given folder instead; onSwitched hears whether the folder changed. */
    fun switchMailbox(folderPath: String, onSwitched: (Boolean) -> Unit) {
        val changed = folderPath != state.value.selectedFolderPath
        state.update { it.copy(selectedFolderPath = folderPath) }
        searchMails()
        onSwitched(changed)
    }

    fun onMailSelected(mailId: String) {
        state.update { it.copy(openedMailId = mailId) }
    }

    fun setSelectionMode(enabled: Boolean) {
        state.update { it.copy(isSelectionMode = enabled, selectedMailIds = if (enabled) it.selectedMailIds else emptySet()) }
    }

    fun setSelectAll(selected: Boolean) {
        state.update { it.copy(selectedMailIds = if (selected) it.mails.map { mail -> mail.id }.toSet() else emptySet()) }
    }

    fun updateItemState(mailId: String, isSelected: Boolean) {
        state.update {
            it.copy(selectedMailIds = if (isSelected) it.selectedMailIds + mailId else it.selectedMailIds - mailId)
        }
    }

    fun clearSelection() {
        state.update { it.copy(isSelectionMode = false, selectedMailIds = emptySet()) }
    }

    /** A swipe on a found mail turns it read when unread and unread when read. */
    fun onSwipeReadUnread(mailId: String) {
        val mail = state.value.mails.firstOrNull { it.id == mailId } ?: return
        viewModelScope.launch(dispatcher) {
            mailboxStore.markMessagesRead(accountId, listOf(MailIsReadEntity(mail.messageId, state.value.selectedFolderPath, !mail.isRead)))
        }
    }

    fun setSpamReportEnabled(enabled: Boolean) {
        state.update { it.copy(isSpamReportEnabled = enabled) }
    }

    /** Asks to confirm the spam report of the selected mails. */
    fun applySpamReportFilter() {
        if (state.value.selectedMailIds.isNotEmpty()) {
            state.update { it.copy(showSpamDialog = true) }
        }
    }

    /** Reports the selected mails as spam: they are marked deleted in the folder searched. */
    fun processSpamReportAction() {
        val current = state.value
        val reported = current.mails.filter { it.id in current.selectedMailIds }
        state.update { it.copy(showSpamDialog = false, isSpamReportEnabled = false) }
        if (reported.isNotEmpty()) {
            viewModelScope.launch(dispatcher) {
                mailboxStore.moveMessages(
                    accountId,
                    current.selectedFolderPath,
                    reported.map { MailIsReadEntity(it.messageId, current.selectedFolderPath, it.isRead) },
                    true
                )
            }
        }
        clearSelection()
    }

    fun onDismissSnackBar() {
        state.update { it.copy(snackbarText = null) }
    }

    fun onScrollToTop() {
        state.update { it.copy(scrollToTop = false) }
    }

    fun onViewAttachment(index: Int) {
        state.update { it.copy(viewedAttachmentIndex = index) }
    }

    companion object {
        const val PAGE_SIZE = 50
        const val LOAD_MORE_THRESHOLD = 5
    }
}
