package de.meldalio.mail.ui.mail.maillist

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
 * Holds the mails of one folder for the mail list screen: reads them page by page from the local
 * store, keeps the selection, and marks mails read, unread or deleted there.
 */
class MailListViewModel(
    private val accountId: AccountId,
    private val folderPath: String,
    private val mailboxStore: MailboxStore,
    private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    private val state = MutableStateFlow(MailListUiState(accountId, folderPath))
    val uiState: StateFlow<MailListUiState> = state.asStateFlow()

    // How many mails the list reads; it grows by one page each time the end comes near.
    private var mailLimit = PAGE_SIZE
    // How many mails the store returned for the current limit, before the folder filter.
    private var storedCount = 0
    private var mailsJob: Job? = null

    // The callback handed to updateSelectionMode or requestSpamReport, run when the dialog or
    // selection ends.
    private var onSelectionDone: (() -> Unit)? = null

    init {
        loadMails()
    }

    /** Reads the folder's mails again, keeping the current page count. */
    fun reloadMails() = loadMails()

    fun refreshMailList() = loadMails()

    /** A pull to refresh: the list shows the refresh spinner until the store answers. */
    fun refresh() {
        state.update { it.copy(isRefreshing = true, isRefreshError = false) }
        loadMails()
    }

    fun clearRefreshError() {
        state.update { it.copy(isRefreshError = false) }
    }

    /**
     * Called with the index of the last visible item. When it comes within a few items of the
     * end of a full page, the next page is read.
     */
    fun attemptLoadingMoreData(lastVisibleIndex: Int) {
        val shown = state.value.mails.size
        if (storedCount >= mailLimit && lastVisibleIndex >= shown - LOAD_MORE_THRESHOLD) {
            mailLimit += PAGE_SIZE
            loadMails()
        }
    }

    private fun loadMails() {
        mailsJob?.cancel()
        mailsJob = viewModelScope.launch(dispatcher) {
            @Suppress("UNCHECKED_CAST")
            val mails = mailboxStore.observeMessageLimit(accountId, folderPath, mailLimit) as Flow<LoadResult<List<MailListEntity>>>
            mails.collect { result -> onMailsLoaded(result) }
        }
    }

    private fun onMailsLoaded(result: LoadResult<List<MailListEntity>>) {
        when (result) {
            is LoadResult.Success -> state.update { current ->
                storedCount = result.data.size
                val mails = filterForFolder(result.data).filterNot { it.id in current.removedAdIds }
                val ids = mails.map { it.id }.toSet()
                current.copy(
                    mails = mails,
                    // Mails that left the folder leave the selection too.
                    selectedMailIds = current.selectedMailIds.intersect(ids),
                    isLoading = false,
                    isRefreshing = false,
                    isSuccessResult = true
                )
            }

            is LoadResult.Error -> state.update {
                it.copy(isLoading = false, isRefreshing = false, isRefreshError = true, isSuccessResult = false)
            }

            is LoadResult.Loading -> state.update { it.copy(isLoading = true) }
        }
    }

    // Drafts and outbox share storage: the outbox shows the mails with an outbox state, Drafts
    // the others.
    private fun filterForFolder(mails: List<MailListEntity>) = when (folderPath) {
        "INBOX/OUTBOX" -> mails.filter { it.outboxMailState != null }
        "INBOX/Drafts" -> mails.filter { it.outboxMailState == null }
        else -> mails
    }

    /** Opens the mail with this id; the list marks it as the opened one. */
    fun selectMail(mailId: String) {
        state.update { it.copy(openedMailUid = mailId) }
    }

    /** The position of the opened mail in the list, or -1 when none is open. */
    fun getPosition(): Int = state.value.mails.indexOfFirst { it.id == state.value.openedMailUid }

    fun setSelectionEnabled(enabled: Boolean) {
        state.update { it.copy(isSelectionEnabled = enabled) }
    }

    fun setSelectionMode(enabled: Boolean) = setSelectionEnabled(enabled)

    /** Starts selecting with nothing selected yet. */
    fun startSelection() {
        state.update { it.copy(isSelectionEnabled = true, selectedMailIds = emptySet()) }
    }

    /**
     * Turns selection on or off. Turning it off clears the selection and then runs onDone.
     */
    fun updateSelectionMode(enabled: Boolean, onDone: () -> Unit) {
        if (enabled) {
            setSelectionEnabled(true)
        } else {
            clearSelection()
            onDone()
        }
    }

    fun onMailSelectionChanged(mailId: String, isSelected: Boolean) {
        state.update {
            it.copy(selectedMailIds = if (isSelected) it.selectedMailIds + mailId else it.selectedMailIds - mailId)
        }
    }

    fun clearSelection() {
        state.update { it.copy(isSelectionEnabled = false, selectedMailIds = emptySet()) }
    }

    /** A swipe on a mail turns it read when unread and unread when read. */
    fun onSwipeReadUnread(mailId: String) {
        val mail = state.value.mails.firstOrNull { it.id == mailId } ?: return
        viewModelScope.launch(dispatcher) {
            mailboxStore.markMessagesRead(accountId, listOf(MailIsReadEntity(mail.messageId, folderPath, !mail.isRead)))
        }
    }

    fun setSpamReportEnabled(enabled: Boolean) {
        state.update { it.copy(isSpamReportEnabled = enabled) }
    }

    fun showSpamDialog() {
        state.update { it.copy(showSpamDialog = true) }
    }

    /**
     * Shows or hides the spam report dialog. onDone runs when the dialog closes, whether by a
     * report or by cancelling.
     */
    fun setSpamReportDialog(show: Boolean, onDone: () -> Unit) {
        if (show) {
            onSelectionDone = onDone
            state.update { it.copy(showSpamDialog = true) }
        } else {
            onSelectionDone = null
            state.update { it.copy(showSpamDialog = false) }
            onDone()
        }
    }

    /** Asks for the spam report of the selected mails; onDone runs after the report. */
    fun requestSpamReport(show: Boolean, onDone: () -> Unit) {
        setSpamReportEnabled(show)
        setSpamReportDialog(show, onDone)
    }

    /**
     * Reports the selected mails as spam: they are marked deleted in this folder, the dialog
     * closes and the selection ends.
     */
    fun processSpamReportAction() {
        val current = state.value
        val reported = current.mails.filter { it.id in current.selectedMailIds }
        state.update { it.copy(showSpamDialog = false, isSpamReportEnabled = false) }
        deleteMails(reported)
        clearSelection()
        onSelectionDone?.invoke()
        onSelectionDone = null
    }

    fun showSnackbar(show: Boolean, message: String) {
        state.update { it.copy(snackbarMessage = if (show) message else null) }
    }

    fun onDismissSnackBar() = showSnackbar(false, "")

    fun onScrollToTop() {
        state.update { it.copy(scrollToTop = false) }
    }

    fun onBannerVisibilityChanged() {
        state.update { it.copy(isBannerVisible = !it.isBannerVisible) }
    }

    fun reloadBannerAd() {
        state.update { it.copy(isBannerVisible = true) }
    }

    fun onBannerRefreshed() {
        state.update { it.copy(isBannerVisible = true) }
    }

    /** Drops an ad entry from the list; it stays out when the list is read again. */
    fun removeAd(adId: String) {
        state.update { it.copy(removedAdIds = it.removedAdIds + adId, mails = it.mails.filterNot { mail -> mail.id == adId }) }
    }

    /** Asks to confirm the deletion of this mail, or of the selection when the id is empty. */
    fun showDeleteDialog(messageId: String = "") {
        state.update { it.copy(deleteDialogMessageId = messageId) }
    }

    /** Marks the selected mails deleted in this folder, then runs onDone. */
    fun moveSelectedMailsToTrash(onDone: () -> Unit) {
        val current = state.value
        deleteMails(current.mails.filter { it.id in current.selectedMailIds })
        onDone()
    }

    /** Marks one mail deleted in this folder; a selection stays as it is. */
    fun moveMailToTrash(mailId: String) {
        deleteMails(state.value.mails.filter { it.id == mailId })
    }

    private fun deleteMails(mails: List<MailListEntity>) {
        if (mails.isEmpty()) return
        viewModelScope.launch(dispatcher) {
            mailboxStore.moveMessages(accountId, folderPath, mails.map { MailIsReadEntity(it.messageId, folderPath, it.isRead) }, true)
        }
    }

    fun onViewAttachment(index: Int) {
        state.update { it.copy(viewedAttachmentIndex = index) }
    }

    companion object {
        const val PAGE_SIZE = 50
        const val LOAD_MORE_THRESHOLD = 5
    }
}
