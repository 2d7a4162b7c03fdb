package app.compose

import android.app.Application
import android.content.pm.PackageManager
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.attachments.NetworkStatus
import app.attachments.QueryValidator
import app.attachments.ResourceText
import app.contacts.repository.ContactReader
import app.inline.MailListState
import app.loadstate.DateFormatter
import app.loadstate.LoadResult
import app.loadstate.MailAction
import app.mail.inline.StatusReporter
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.localstorage.fileprovider.TelekomFileProvider
import filetype.FileTypeDetector
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import mail.model2.MailBody2
import mail.model2.MailEntity
import mail.model2.MessageAddressEntity
import mail.sync.AccountRepository
import mail.sync.AppSettingRepository
import mail.sync.MailRepository

/**
 * The composer's state holder: the draft being written (sender account, recipients, subject, body),
 * saving it as a local draft that is pushed to the server, sending it and discarding it. The
 * constructor takes its arguments in the order AppModuleKt2 passes them.
 */
class ComposeMailViewModel(
    application: Application,
    private val resourceText: ResourceText,
    private var prefillData: ComposeMailPrefillData?,
    private var mailId: String?,
    private var accountId: AccountId,
    private var composeMailAction: String?,
    private val contactReader: ContactReader,
    private val accountRepository: AccountRepository,
    private val mailRepository: MailRepository,
    override val appSettings: AppSettingRepository,
    private val fileProvider: TelekomFileProvider,
    private val fileTypeDetector: FileTypeDetector,
    private val dateFormatter: DateFormatter,
    private val networkStatus: NetworkStatus,
    private val queryValidator: QueryValidator,
    private var isOpenedFromInternalLink: Boolean,
    private val statusReporter: StatusReporter,
    private val dispatcher: CoroutineDispatcher,
) : AndroidViewModel(application), MailListState {

    /** Whether the app may read the device's contacts for recipient suggestions. */
    enum class ContactsPermission {
        Given,
        NotGiven,
    }

    private val _uiState = MutableStateFlow(initialState())
    val uiState: StateFlow<ComposeMailDraftUIState> = _uiState.asStateFlow()

    private val _attachmentSheetVisible = MutableStateFlow(false)
    val attachmentSheetVisible: StateFlow<Boolean> = _attachmentSheetVisible.asStateFlow()

    init {
        loadStoredMail()
    }

    /** The attachment button opens the sheet for picking files, images or the camera. */
    fun onAttachmentClick() {
        _attachmentSheetVisible.value = true
    }

    fun hideAttachmentSheet() {
        _attachmentSheetVisible.value = false
    }

    /** Opens the composer again for another intent: the same screen, a new draft. */
    fun reinitialize(
        accountId: AccountId,
        prefillData: ComposeMailPrefillData?,
        mailId: String?,
        composeMailAction: String?,
        isOpenedFromInternalLink: Boolean,
    ) {
        this.accountId = accountId
        this.prefillData = prefillData
        this.mailId = mailId
        this.composeMailAction = composeMailAction
        this.isOpenedFromInternalLink = isOpenedFromInternalLink
        _uiState.value = initialState()
        loadStoredMail()
    }

    fun isReply(): Boolean =
        composeMailAction == MailAction.REPLY.name || composeMailAction == MailAction.REPLY_ALL.name

    fun isForward(): Boolean = composeMailAction == MailAction.FORWARD.name

    fun contactsPermission(): ContactsPermission {
        val granted = getApplication<Application>().checkSelfPermission(android.Manifest.permission.READ_CONTACTS) ==
            PackageManager.PERMISSION_GRANTED
        return if (granted) ContactsPermission.Given else ContactsPermission.NotGiven
    }

    /** Adds an address to a recipient field; an address already in that field is kept once. */
    fun addRecipient(address: String, type: RecipientType) {
        val trimmed = address.trim()
        if (trimmed.isEmpty()) return
        _uiState.update {
            when (type) {
                RecipientType.TO -> it.copy(toRecipients = it.toRecipients + trimmed)
                RecipientType.CC -> it.copy(ccRecipients = it.ccRecipients + trimmed)
                RecipientType.BCC -> it.copy(bccRecipients = it.bccRecipients + trimmed)
            }
        }
    }

    fun removeRecipientItem(address: String, type: RecipientType) {
        _uiState.update {
            when (type) {
                RecipientType.TO -> it.copy(toRecipients = it.toRecipients - address)
                RecipientType.CC -> it.copy(ccRecipients = it.ccRecipients - address)
                RecipientType.BCC -> it.copy(bccRecipients = it.bccRecipients - address)
            }
        }
    }

    fun setSubject(subject: String) {
        _uiState.update { it.copy(storedMailEntity = it.storedMailEntity.copy(subject = subject)) }
    }

    fun setBodyPlainText(text: TextFieldValue) {
        _uiState.update { it.copy(storedMailEntity = it.storedMailEntity.copy(body = MailBody2(plainText = text.text))) }
    }

    /** Stores the draft locally and hands it to the server's drafts folder. */
    fun saveDraft(isAutoSave: Boolean = false, showSnackbar: Boolean = false, forceSave: Boolean = false, closeScreen: Boolean = false) {
        val mail = draftMail()
        // An automatic save of a draft holding nothing is skipped unless forced.
        if (isAutoSave && !forceSave && isEmptyDraft(mail)) return
        storeAndSync(mail, sendNow = false, updateRemoteDraft = true)
    }

    /** Stores the draft locally and sends it; the repository queues the send. */
    fun sendMail() = storeAndSync(draftMail(), sendNow = true, updateRemoteDraft = false)

    /** Stores the mail as the local draft, then hands it on to the server (as a draft, or to send). */
    private fun storeAndSync(mail: MailEntity, sendNow: Boolean, updateRemoteDraft: Boolean) {
        viewModelScope.launch(dispatcher) {
            val saved = mailRepository.saveDraftMail(accountId, mail)
            if (saved is LoadResult.Success) {
                _uiState.update { it.copy(storedMailEntity = saved.data) }
                mailRepository.startSyncLocalDraftMailToRemote(saved.data, sendNow, updateRemoteDraft)
            }
        }
    }

    /** Drops the local draft, if one was stored. */
    fun discardDraft() {
        val id = _uiState.value.storedMailEntity.id
        if (id.isEmpty()) return
        viewModelScope.launch(dispatcher) {
            mailRepository.deleteLocalMail(id)
        }
    }

    private fun initialState(): ComposeMailDraftUIState {
        val prefill = prefillData
        return ComposeMailDraftUIState(
            selectedAccount = accountId,
            toRecipients = prefill?.toRecipients.orEmpty().toSet(),
            ccRecipients = prefill?.ccRecipients.orEmpty().toSet(),
            bccRecipients = prefill?.bccRecipients.orEmpty().toSet(),
            storedMailEntity = MailEntity(
                accountId = accountId,
                subject = prefill?.subject.orEmpty(),
                body = prefill?.body?.let { MailBody2(plainText = it) },
            ),
        )
    }

    /** A stored draft (mailId without an action) is opened as it was saved. */
    private fun loadStoredMail() {
        val id = mailId ?: return
        if (composeMailAction != null) return
        viewModelScope.launch(dispatcher) {
            val result = mailRepository.getMail(accountId, id)
            if (result is LoadResult.Success) {
                val mail = result.data
                _uiState.update {
                    it.copy(
                        toRecipients = mail.recipientsTo.mapNotNull { a -> a.address }.toSet(),
                        ccRecipients = mail.recipientsCc.mapNotNull { a -> a.address }.toSet(),
                        bccRecipients = mail.recipientsBcc.mapNotNull { a -> a.address }.toSet(),
                        storedMailEntity = mail,
                    )
                }
            }
        }
    }

    private fun draftMail(): MailEntity {
        val state = _uiState.value
        return state.storedMailEntity.copy(
            accountId = accountId,
            recipientsTo = state.toRecipients.map { MessageAddressEntity(address = it) },
            recipientsCc = state.ccRecipients.map { MessageAddressEntity(address = it) },
            recipientsBcc = state.bccRecipients.map { MessageAddressEntity(address = it) },
        )
    }

    private fun isEmptyDraft(mail: MailEntity): Boolean =
        mail.recipientsTo.isEmpty() && mail.recipientsCc.isEmpty() && mail.recipientsBcc.isEmpty() &&
            mail.subject.isEmpty() && mail.body?.plainText.isNullOrEmpty()
}
