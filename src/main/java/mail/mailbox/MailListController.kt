package mail.mailbox

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.attachments.AttachmentLoadingManager
import app.attachments.MailSelection
import app.attachments.NetworkStatus
import app.attachments.ResourceText
import app.loadstate.DateFormatter
import app.loadstate.LoadResult
import app.loadstate.valueOrDefault
import app.mail.AdsLoader
import app.mail.list2.MailDetailActiveMail
import app.mail.list2.MailListState
import app.mail.list2.MailboxUIState
import app.mail.model.Confirmation
import app.mail.model.ListType
import app.mail.model.MailDetailUiModel
import app.mail.model.MailListUtils
import app.mail.model.UiModel
import app.resources.StringIds
import de.meldalio.mail.common.AccountId
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Logger
import mail.mapping.MailMappingsKt
import mail.mapping.buildAccountState
import mail.model2.AdvertisingType
import mail.model2.MailEntity
import mail.model2.MailListEntity
import mail.sync.AccountRepository
import mail.sync.MailRepository
import mail.sync.PagedMailRepository

/**
 * Owns the mail-list part of the shared MailboxUIState: the mails of the selected folder, read
 * from the mail repository, and opening one of them. Like FolderViewModel and MailboxViewModel it
 * changes the state only through uiState.update.
 */
class MailListViewModel(
    internal val uiState: MutableStateFlow<MailboxUIState>,
    internal val accountId: AccountId,
    internal val accountRepository: AccountRepository,
    internal val mailRepository: MailRepository,
    private val pagedMailRepository: PagedMailRepository,
    private val adsLoader: AdsLoader,
    private val networkStatus: NetworkStatus,
    internal val resources: ResourceText,
    internal val dateFormatter: DateFormatter,
    internal val selectionManager: MailSelection,
    private val dispatcher: CoroutineDispatcher,
    internal val mainDispatcher: CoroutineDispatcher,
    internal val navigateBackAction: () -> Unit,
    private val attachmentLoadingManager: AttachmentLoadingManager
) : ViewModel() {

    private var mailListJob: Job? = null

    /** The ads of the folder adsFolder, as the ad server gave them. */
    private val ads = mutableListOf<UiModel.AdUiModel>()
    private var adsFolder: String? = null

    /** The details of the mails opened so far, by id: a refreshed list keeps them. */
    private val loadedMails = ConcurrentHashMap<String, MailDetailUiModel>()

    /**
     * Shows the mails of folderPath: the list is emptied and loading until the repository
     * answers, then follows every change the repository reports. The outbox shows the drafts
     * that carry an outbox state, Drafts only those without.
     */
    fun getMailList(folderPath: String) {
        adsFolder = null
        uiState.update { it.copy(mailListState = it.mailListState.withLoading()) }
        mailListJob?.cancel()
        mailListJob = viewModelScope.launch(dispatcher) {
            val isOutbox = folderPath == OUTBOX
            val storedPath = if (isOutbox) DRAFTS else folderPath
            mailRepository.observeFolderMails(accountId, storedPath, null).collect { result ->
                when (result) {
                    is LoadResult.Success -> {
                        val entities = result.data.filter { mail ->
                            when (folderPath) {
                                OUTBOX -> mail.outboxMailState != null
                                DRAFTS -> mail.outboxMailState == null
                                else -> true
                            }
                        }.map { toListEntity(it) }
                        @Suppress("UNCHECKED_CAST")
                        val mails = (MailMappingsKt.toMailListItems(
                            resources, entities, dateFormatter, isOutbox, uiState.value.selectedAccount
                        ) as List<UiModel>).map { item ->
                            // A mail opened before keeps its loaded detail.
                            val detail = loadedMails[item.id]
                            if (item is UiModel.MailUiModel && detail != null) item.copy(detail = detail) else item
                        }
                        val shown = withAds(folderPath, mails)
                        uiState.update { it.copy(mailListState = it.mailListState.refreshMails(shown).withSelectedMails(selectionManager)) }
                    }

                    is LoadResult.Error -> {
                        Logger.tag("mailbox").error("Mail list of $folderPath not loaded")
                        uiState.update {
                            it.copy(mailListState = it.mailListState.refreshMails(emptyList()))
                                .withInformationMessage(StringIds.refreshFailed)
                        }
                    }

                    is LoadResult.Loading -> Unit
                }
            }
        }
    }

    /**
     * The mails with the ads among them, while the account shows its advertising in the inbox
     * (the advertising type INBOX). The ads of a folder are loaded when its list first comes with
     * mails, for as many mails as it has then; a closed ad stays out.
     */
    private suspend fun withAds(folderPath: String, mails: List<UiModel>): List<UiModel> {
        if (adsFolder != folderPath && mails.isNotEmpty()) {
            adsFolder = folderPath
            ads.clear()
            val account = accountRepository.getAccountSettings(accountId).valueOrDefault(null)
            if (account != null) {
                uiState.update { it.copy(mailListState = it.mailListState.withAdvertisementForFolder(account, folderPath)) }
                val advertisement = uiState.value.mailListState.advertisement
                if (advertisement.displayed && advertisement.advertisingType == AdvertisingType.INBOX) {
                    adsLoader.loadAds(mails.size, ads, account, uiState.value.isTwoPaneLayout)
                }
            }
        }
        @Suppress("UNCHECKED_CAST")
        return MailListUtils.insertAds(mails, ads) as List<UiModel>
    }

    /** Closes the ad adId: it leaves the list and stays out of it. */
    fun removeAd(adId: String) {
        ads.filter { it.id == adId }.forEach { it.isClosed = true }
        uiState.update { it.copy(mailListState = it.mailListState.removeAd(adId)) }
    }

    /**
     * Opens the mail: the detail screen shows it, its list item waits for its detail, the mail is
     * flagged read in the repository, then its detail (with its body, fetched from the server when
     * not stored yet) is loaded. mailIndex is its place in the list.
     */
    fun openMail(mailId: String, mailIndex: Int) {
        val folderPath = uiState.value.folderListState.selectedFolderPath
        uiState.update {
            it.copy(
                currentScreen = ListType.MailDetail,
                mailListState = it.mailListState.markMailAsRead(mailId),
                mailDetailState = it.mailDetailState.copy(
                    folderPath = folderPath,
                    mailId = mailId,
                    activeMail = it.mailDetailState.activeMail.copy(index = mailIndex, changedAtTime = System.currentTimeMillis())
                )
            )
        }
        viewModelScope.launch(dispatcher) {
            val storedPath = if (folderPath == OUTBOX) DRAFTS else folderPath
            mailRepository.setReadFlag(accountId, storedPath, listOf(mailId), true)
            loadMailDetail(mailId, storedPath)
        }
    }

    /**
     * Loads the detail of mail mailId into its list item and, while it is the open mail, into the
     * detail state. A mail that can't be read ends its loading with no detail.
     */
    private suspend fun loadMailDetail(mailId: String, folderPath: String) {
        val mail = mailRepository.getMail(accountId, mailId, folderPath).valueOrDefault(null)
        val detail = mail?.let { buildAccountState(it, dateFormatter, null, uiState.value.selectedAccount, attachmentLoadingManager) }
        if (detail != null) loadedMails[mailId] = detail else Logger.tag("mailbox").error("Mail $mailId not loaded")
        // A mail that asks for a read receipt asks the reader once (never in Drafts, Sent or Spam).
        val askReceipt = detail != null && detail.requestReadReceipt && !detail.isReadReceiptAsked && folderPath !in listOf(DRAFTS, "INBOX/Sent", SPAM)
        if (askReceipt) mailRepository.markReadReceiptRequested(accountId, mailId)
        uiState.update { state ->
            val listState = state.mailListState.updateMailStatus(mailId, detail)
            val opened = listState.mails?.filterIsInstance<UiModel.MailUiModel>()?.singleOrNull { it.id == mailId }
            val detailState = (if (opened != null && state.mailDetailState.mailId == mailId) state.mailDetailState.setCurrentMail(opened) else state.mailDetailState)
                .let { if (askReceipt) it.setReadReceiptFromMail(detail!!) else it }
            state.copy(mailListState = listState, mailDetailState = detailState)
        }
    }

    /** Selects every mail of the folder, also those not loaded yet. */
    fun selectAll() {
        selectionManager.setHasMore(true)
        refreshSelectionState()
    }

    fun deselectAll() {
        selectionManager.setHasMore(false)
        selectionManager.clear()
        refreshSelectionState()
    }

    /** Ends selection mode: nothing stays selected. */
    fun clearSelection() {
        selectionManager.reset(currentMails().size)
        uiState.update { it.copy(mailListState = it.mailListState.clearSelection().withSelectedMails(selectionManager)) }
    }

    fun exitSelectionMode() = clearSelection()

    /** Brings the list items and the selection toolbar in line with the selection. */
    fun refreshSelectionState() {
        selectionManager.setCount(currentMails().size)
        uiState.update {
            val listState = it.mailListState.withSelectedMails(selectionManager)
            it.copy(mailListState = listState.copy(isInSelectionMode = selectionManager.remaining > 0).updateSelection(selectionManager, listState.mails))
        }
    }

    fun isAllSelected() = selectionManager.isEmptyAndComplete()

    /** True when a selected mail is unread, so the toolbar offers to mark the selection read. */
    fun isSelectionUnread() = currentMails().any { selectionManager.contains(it.id) && !it.isRead }

    fun markSelectedMailsRead() = setSelectedMailsRead(true)

    fun markSelectedMailsUnread() = setSelectedMailsRead(false)

    private fun setSelectedMailsRead(isRead: Boolean) {
        val folderPath = uiState.value.folderListState.selectedFolderPath
        val mailIds = currentMails().filter { selectionManager.contains(it.id) }.map { it.id }
        clearSelection()
        if (mailIds.isEmpty()) return
        viewModelScope.launch(dispatcher) {
            if (mailRepository.setReadFlag(accountId, folderPath, mailIds, isRead) is LoadResult.Error) {
                Logger.tag("mailbox").error("Read flag of ${mailIds.size} mails in $folderPath not set")
            }
        }
    }

    /**
     * Opens the move dialog for mailIds, or for the selected mails when mailIds is null; the
     * dialog moves them out of sourceFolder.
     */
    fun moveSelectedMails(mailIds: List<String>?, sourceFolder: String) {
        uiState.update { it.copy(mailListState = it.mailListState.setMoveMails(mailIds, selectionManager.remaining, sourceFolder)) }
    }

    /** Shows the note that an outbox mail waits for a connection, or hides it. */
    fun showInSnackbar(show: Boolean) {
        uiState.update { if (show) it.showOutboxMailOfflineMessage() else it.clearCampaignDialog() }
    }

    /** Empties the spam folder once the user confirmed it; refresh reloads the list afterwards. */
    fun clearSpamFolder(refresh: Boolean) = emptyFolder(SPAM, refresh)

    /** Empties the trash once the user confirmed it; refresh reloads the list afterwards. */
    fun clearTrashFolder(refresh: Boolean) = emptyFolder(TRASH, refresh)

    private fun emptyFolder(folderPath: String, refresh: Boolean) {
        uiState.update { it.clearFolderConfirmations() }
        viewModelScope.launch(dispatcher) {
            if (mailRepository.emptyFolder(accountId, folderPath) is LoadResult.Error) {
                uiState.update { it.withInformationMessage(StringIds.refreshFailed) }
            } else if (refresh && uiState.value.folderListState.selectedFolderPath == folderPath) {
                getMailList(folderPath)
            }
        }
    }

    /**
     * The user confirmed deleting mails for good: the confirmation's mails, or the selected ones
     * when it names none.
     */
    fun confirmDialog() {
        val confirmation = uiState.value.showDeleteMailsConfirmation ?: return
        @Suppress("UNCHECKED_CAST")
        val mailIds = (confirmation.mailIds as List<String>?) ?: selectedMailIds()
        uiState.update { it.clearFolderConfirmations() }
        clearSelection()
        if (mailIds.isEmpty()) return
        viewModelScope.launch(dispatcher) {
            if (mailRepository.deleteMailsFromFolderPermanently(accountId, confirmation.folder, mailIds) is LoadResult.Error) {
                uiState.update { it.withInformationMessage(StringIds.refreshFailed) }
            }
        }
    }

    /** Shows the mail list of folderPath; force shows it even when it is the folder on screen. */
    fun navigateToFolder(folderPath: String, force: Boolean) {
        val current = uiState.value
        uiState.update {
            it.clearDialogs().copy(
                currentScreen = ListType.MailList,
                folderListState = it.folderListState.withSelectedFolderPath(folderPath)
            )
        }
        if (force || current.folderListState.selectedFolderPath != folderPath || current.mailListState.mails == null) {
            getMailList(folderPath)
        }
    }

    /** A delete or spam question was turned down: the swiped mail returns to its place. */
    fun resetListState() {
        uiState.update {
            it.clearFolderConfirmations().clearSpamConfirmation().copy(mailListState = it.mailListState.withResetDeleteState())
        }
    }

    /**
     * Moves mailIds (the selected mails when null) into the spam folder. report tells whether the
     * user also asked to report them; the server's spam folder takes them either way.
     */
    fun markMailsAsSpam(mailIds: List<*>?, report: Boolean, confirmed: Boolean) {
        val confirmation = uiState.value.showSpamConfirmation
        val sourceFolder = confirmation?.folder ?: uiState.value.folderListState.selectedFolderPath
        @Suppress("UNCHECKED_CAST")
        val ids = (mailIds as List<String>?) ?: selectedMailIds()
        uiState.update { it.clearSpamConfirmation() }
        if (!confirmed) return
        clearSelection()
        if (ids.isEmpty()) return
        Logger.tag("mailbox").debug("Moving ${ids.size} mails to spam, report: $report")
        viewModelScope.launch(dispatcher) {
            if (mailRepository.moveMails(accountId, sourceFolder, ids, SPAM) is LoadResult.Error) {
                uiState.update { it.withInformationMessage(StringIds.refreshFailed) }
            }
        }
    }

    /** The move dialog's target was chosen: the dialog shows the move as running. */
    fun confirmMailsMove() {
        uiState.update { it.copy(mailListState = it.mailListState.resetMoveMails()) }
    }

    fun dismissMoveMails() {
        uiState.update { it.copy(mailListState = it.mailListState.clearMoveMails()) }
    }

    /** Moves mailIds (the selected mails when null) out of the move dialog's folder into targetFolderPath. */
    fun moveMailsToFolder(targetFolderPath: String, mailIds: List<*>?) {
        val moveMails = uiState.value.mailListState.moveMails ?: return
        @Suppress("UNCHECKED_CAST")
        val ids = (mailIds as List<String>?) ?: selectedMailIds()
        confirmMailsMove()
        viewModelScope.launch(dispatcher) {
            val result = mailRepository.moveMails(accountId, moveMails.sourceFolder, ids, targetFolderPath)
            uiState.update {
                val state = it.copy(mailListState = it.mailListState.clearMoveMails())
                if (result is LoadResult.Error) state.withInformationMessage(StringIds.refreshFailed) else state
            }
            clearSelection()
        }
    }

    /** Forgets which mail was opened last, so the list no longer scrolls back to it. */
    fun clearLastMessageOpened() {
        uiState.update { it.copy(mailDetailState = it.mailDetailState.copy(activeMail = MailDetailActiveMail())) }
    }

    /**
     * Deletes the selected mails: in Spam and Trash only after the user confirms (they are deleted
     * for good), in the outbox from this device, elsewhere they move to Trash at once.
     */
    fun deleteSelectedMails() {
        val folderPath = uiState.value.folderListState.selectedFolderPath
        val mailIds = selectedMailIds()
        if (mailIds.isEmpty()) return
        if (folderPath == SPAM || folderPath == TRASH) {
            uiState.update { it.copy(showDeleteMailsConfirmation = Confirmation(folderPath, mailIds, mailIds.size)) }
            return
        }
        clearSelection()
        if (folderPath == OUTBOX) {
            deleteOutboxMails(mailIds)
            return
        }
        viewModelScope.launch(dispatcher) {
            if (mailRepository.moveMails(accountId, folderPath, mailIds, TRASH) is LoadResult.Error) {
                uiState.update { it.withInformationMessage(StringIds.refreshFailed) }
            }
        }
    }

    /** A swipe on a mail: an unread mail turns read and a read one unread, on the server too. */
    fun toggleMailRead(mailId: String) {
        val mail = currentMails().firstOrNull { it.id == mailId } ?: return
        val folderPath = uiState.value.folderListState.selectedFolderPath
        viewModelScope.launch(dispatcher) {
            if (mailRepository.setReadFlag(accountId, folderPath, listOf(mailId), !mail.isRead) is LoadResult.Error) {
                uiState.update { it.withInformationMessage(StringIds.refreshFailed) }
            }
        }
    }

    /**
     * A swipe deletes one mail, whatever is selected: in Spam and Trash after the user confirms
     * (for good), in the outbox from this device, elsewhere it moves to Trash at once.
     */
    fun deleteMail(mailId: String) {
        val folderPath = uiState.value.folderListState.selectedFolderPath
        if (folderPath == SPAM || folderPath == TRASH) {
            uiState.update { it.copy(showDeleteMailsConfirmation = Confirmation(folderPath, listOf(mailId), 1)) }
            return
        }
        if (folderPath == OUTBOX) {
            deleteOutboxMails(listOf(mailId))
            return
        }
        viewModelScope.launch(dispatcher) {
            if (mailRepository.moveMails(accountId, folderPath, listOf(mailId), TRASH) is LoadResult.Error) {
                uiState.update { it.withInformationMessage(StringIds.refreshFailed) }
            }
        }
    }

    // Outbox mails wait on this device to be sent and the server holds none of them, so deleting
    // them deletes the local copies.
    private fun deleteOutboxMails(mailIds: List<String>) {
        viewModelScope.launch(dispatcher) {
            if (mailIds.map { mailRepository.deleteLocalMail(it) }.any { it is LoadResult.Error }) {
                uiState.update { it.withInformationMessage(StringIds.refreshFailed) }
            }
        }
    }

    /** Asks whether the selected mails go to the spam folder. */
    fun showSpamConfirmation() {
        val mailIds = selectedMailIds()
        if (mailIds.isEmpty()) return
        uiState.update { it.showSpamConfirmation(it.folderListState.selectedFolderPath, mailIds, mailIds.size) }
    }

    /** Asks whether the folder on screen (Spam or Trash) is emptied. */
    fun showEmptyFolderConfirmation() {
        uiState.update { it.showClearFolder(it.folderListState.selectedFolderPath, currentMails().size) }
    }

    private fun selectedMailIds() = currentMails().filter { selectionManager.contains(it.id) }.map { it.id }

    private fun currentMails() = uiState.value.mailListState.mails.orEmpty().filterIsInstance<UiModel.MailUiModel>()

    private fun MailListState.withSelectedMails(selection: MailSelection) = copy(
        mails = mails?.map { if (it is UiModel.MailUiModel) it.copy(isSelected = selection.contains(it.id)) else it }
    )

    private fun toListEntity(mail: MailEntity) = MailListEntity(
        id = mail.id,
        xguid = mail.xguid,
        messageId = mail.messageId,
        account = mail.accountId,
        folder = mail.folder,
        subject = mail.subject,
        date = mail.date,
        sender = mail.sender,
        isRead = mail.isRead,
        isAnswered = mail.isAnswered,
        isForwarded = mail.isForwarded,
        hasAttachments = mail.hasAttachments,
        previewText = mail.previewText,
        attachments = mail.attachments,
        priority = mail.priority,
        recipientsTo = mail.recipientsTo,
        replyTo = mail.replyTo,
        isMoreThanOneRecipient = mail.recipientsTo.size + mail.recipientsCc.size > 1,
        trustedDialogResult = mail.trustedDialogResult,
        outboxMailState = mail.outboxMailState,
        requestReadReceipt = mail.requestReadReceipt,
        returnReadReceiptTo = mail.returnReadReceiptTo,
        undoToken = mail.undoToken,
        listUnsubscribe = mail.listUnsubscribe,
        isExternalContentLoaded = mail.isExternalContentLoaded
    )

    private companion object {
        const val OUTBOX = "INBOX/OUTBOX"
        const val DRAFTS = "INBOX/Drafts"
        const val SPAM = "INBOX/SPAM"
        const val TRASH = "INBOX/Trash"
    }
}
