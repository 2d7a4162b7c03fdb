package mail.mailbox

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.attachments.AttachmentDownloadInfo
import app.attachments.AttachmentLoadingManager
import app.attachments.NetworkStatus
import app.attachments.WorkerRegistry
import app.loadstate.LoadResult
import app.loadstate.valueOrDefault
import app.mail.UnsubscribeService
import app.mail.list2.MailboxUIState
import app.resources.StringIds
import bottomsheet.BottomSheetController
import de.meldalio.mail.common.AccountId
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import mail.model2.AttachmentEntity
import mail.model2.ContentStatus
import mail.sync.MailRepository

/**
 * Owns the mail-detail part of the shared MailboxUIState: the open mail's read flag, its
 * attachment downloads and the list-unsubscribe link. Like FolderViewModel it changes the state
 * only through uiState.update, and its longer steps run as the jobs beside it.
 */
class MailboxViewModel(
    internal val uiState: MutableStateFlow<MailboxUIState>,
    internal val accountId: AccountId,
    internal val mailRepository: MailRepository,
    internal val connectivityState: NetworkStatus,
    internal val newsletterUnsubscriber: UnsubscribeService,
    private val workerRegistry: WorkerRegistry,
    private val attachmentLoadingManager: AttachmentLoadingManager,
    private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    init {
        // Only attachment download workers are passed on to the handler.
        viewModelScope.launch(dispatcher) {
            FilteredEventFlow(workerRegistry.mutations).collect(MessageEventHandler(this@MailboxViewModel))
        }
    }

    /**
     * Loads the mail's list-unsubscribe link and unsubscribes through it. onResult gets the
     * address to open, or null when the unsubscribe was done here or the mail has no link.
     * dismiss also closes the unsubscribe confirmation.
     */
    fun loadLink(mailId: String, dismiss: Boolean, onResult: (String?) -> Unit) {
        if (dismiss) dismissConfirmation()
        viewModelScope.launch(dispatcher) {
            val mail = mailRepository.getMail(accountId, mailId).valueOrDefault(null)
            val linkAction = mail?.listUnsubscribe
            if (mail == null || linkAction == null) {
                Logger.tag("mailbox").info("No unsubscribe link for mail $mailId")
                onResult(null)
                return@launch
            }
            UnsubscribeJob(mail, linkAction, this@MailboxViewModel, onResult).invoke()
        }
    }

    /**
     * The open mail's attachment at index is wanted: once stored, onStored gets it (on the main
     * thread) to open; else the download worker fetches it from the server and stores it.
     */
    fun onViewAttachment(index: Int, onStored: (AttachmentEntity) -> Unit) {
        viewModelScope.launch(dispatcher) {
            val mailId = uiState.value.mailDetailState.currentMail?.id
            val stored = mailId?.let { mailRepository.getMail(accountId, it).valueOrDefault(null) }
                ?.attachments?.filterIsInstance<AttachmentEntity>()?.firstOrNull { it.attachmentIndex == index }
            if (stored != null && stored.fullAttachmentStatus == ContentStatus.Available && stored.fullPath.isNotEmpty()) {
                withContext(Dispatchers.Main) { onStored(stored) }
            } else {
                AttachmentDownloadJob(this@MailboxViewModel, index).invoke()
            }
        }
    }

    /** Asks whether to unsubscribe from the mailing list of mail mailId. */
    fun showListUnsubscribe(mailId: String) {
        uiState.update { it.showListUnsubscribe(mailId) }
    }

    fun dismissConfirmation() {
        uiState.update { it.clearListUnsubscribe() }
    }

    /** Fetches the folder on screen (or folderPath) from the server again. */
    fun refresh(folderPath: String = uiState.value.folderListState.selectedFolderPath) {
        uiState.update { it.copy(mailDetailState = it.mailDetailState.copy(isLoading = true)) }
        viewModelScope.launch(dispatcher) {
            val result = mailRepository.refreshFolder(accountId, folderPath)
            uiState.update { state ->
                val stopped = state.copy(mailDetailState = state.mailDetailState.stopLoading())
                if (result is LoadResult.Error) stopped.withInformationMessage(StringIds.refreshFailed) else stopped
            }
        }
    }

    /** The user agreed to the read receipt that the open mail asks for: it is sent. */
    fun confirmDialog() {
        val mailId = uiState.value.mailDetailState.readReceiptConfirmation?.mailId
        cancelDialog()
        if (mailId == null) return
        viewModelScope.launch(dispatcher) {
            val mail = mailRepository.getMail(accountId, mailId).valueOrDefault(null) ?: return@launch
            if (mailRepository.sendReadReceipt(accountId, mail) is LoadResult.Error) {
                Logger.tag("mailbox").error("Read receipt of mail $mailId not sent")
            }
        }
    }

    /** Closes the read receipt question without sending one. */
    fun cancelDialog() {
        uiState.update { it.copy(mailDetailState = it.mailDetailState.clearReadReceiptConfirmation()) }
    }

    /** A download worker started: its attachments count as loading until it ends. */
    internal suspend fun handleAttachmentDownload(info: AttachmentDownloadInfo) {
        if (info.accountId != accountId) return
        info.attachmentIndices.forEach { index ->
            attachmentLoadingManager.startLoading(info.accountId, info.messageId, index)
        }
    }

    /**
     * A download worker ended: its attachments stop loading, and the user learns whether they
     * were saved.
     */
    internal suspend fun handleAttachment(info: AttachmentDownloadInfo) {
        if (info.accountId != accountId) return
        info.attachmentIndices.forEach { index ->
            attachmentLoadingManager.finishLoading(info.accountId, info.messageId, index)
        }
        when {
            !info.isSuccessful -> uiState.update { it.withInformationMessage(StringIds.attachmentNotAvailable) }
            info.saveToPhoneStorage -> uiState.update { it.withInformationMessage(StringIds.attachmentDownloaded) }
        }
    }

    /** The link sheet of a read mail was closed: it shows no link any more. */
    fun close(bottomSheetController: BottomSheetController) {
        bottomSheetController.close()
        uiState.update { it.copy(mailDetailState = it.mailDetailState.hideReadMailUrlBottomSheet()) }
    }
}
