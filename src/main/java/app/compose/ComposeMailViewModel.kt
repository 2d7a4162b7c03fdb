package app.compose

import android.app.Application
import android.content.pm.PackageManager
import android.provider.OpenableColumns
import android.text.format.DateUtils
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.attachments.NetworkStatus
import app.attachments.QueryValidator
import app.attachments.ResourceText
import app.compose.mail.ComposeMailState
import app.contacts.repository.ContactReader
import app.inline.MailListState
import app.loadstate.DateFormatter
import app.loadstate.LoadResult
import app.loadstate.MailAction
import app.mail.header.MailHeaderFormatter
import app.mail.inline.StatusReporter
import app.validation.EmailValidator
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.localstorage.fileprovider.TelekomFileProvider
import filetype.FileTypeDetector
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import mail.model2.AttachmentEntity
import mail.model2.ContactEntity
import mail.model2.ImageResizeSetting
import mail.model2.MailBodyEntity
import mail.model2.MailEntity
import mail.model2.MailPriority
import mail.model2.MessageAddressEntity
import mail.sync.AccountRepository
import mail.sync.AppSettingRepository
import mail.sync.MailRepository

/**
 * The composer's state holder: the draft being written (sender account, recipients, subject, body),
 * saving it as a local draft that is pushed to the server, sending it and discarding it, and the
 * dialogs and one-shot events of the compose screen. The constructor takes its arguments in the
 * order FactoryModule passes them.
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
    val uiState: StateFlow<ComposeMailState> = _uiState.asStateFlow()

    /** What the user wrote in the draft last saved; an automatic save of the same content is skipped. */
    private var lastSavedContent: List<Any?>? = null

    /** The body that a new mail starts with (the sender's signature): a body of just that is nothing written. */
    private var signatureBody: String? = null

    init {
        refreshAccounts()
        addSignature()
        loadStoredMail()
        loadReferencedMail()
        addAttachments(prefillData?.attachments.orEmpty())
    }

    /**
     * The attachment button opens the sheet for picking files, images or the camera; the files
     * that the camera would write to are made for it (none where one can't be made).
     */
    fun onAttachmentClick() {
        _uiState.update { it.copy(isAttachmentSheetVisible = true) }
        viewModelScope.launch(dispatcher) {
            val photo = runCatching { fileProvider.createTempMediaUri(".jpg") }.getOrNull()
            val video = runCatching { fileProvider.createTempMediaUri(".mp4") }.getOrNull()
            _uiState.update { it.copy(cameraPhotoUri = photo, cameraVideoUri = video) }
        }
    }

    /** An attachment could not be added: the sheet's general attachment problem message. */
    fun onAttachmentAddError() {
        _uiState.update { it.copy(errorMessageRes = app.R.string.attachment_problem_generic) }
    }

    /** Takes the attachment with the index attachmentIndex out of the draft. */
    fun removeAttachment(attachmentIndex: Int) {
        _uiState.update {
            val left = it.mailDraft.attachments.filterNot { attachment -> (attachment as? AttachmentEntity)?.attachmentIndex == attachmentIndex }
            it.copy(mailDraft = it.mailDraft.copy(attachments = left, hasAttachments = left.isNotEmpty()))
        }
    }

    fun hideAttachmentSheet() {
        _uiState.update { it.copy(isAttachmentSheetVisible = false) }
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
        refreshAccounts()
        addSignature()
        loadStoredMail()
        loadReferencedMail()
        addAttachments(prefillData?.attachments.orEmpty())
    }

    fun isReply(): Boolean =
        composeMailAction == MailAction.REPLY.name || composeMailAction == MailAction.REPLY_ALL.name

    fun isForward(): Boolean = composeMailAction == MailAction.FORWARD.name

    fun contactsPermission(): ContactsPermission {
        val granted = getApplication<Application>().checkSelfPermission(android.Manifest.permission.READ_CONTACTS) ==
            PackageManager.PERMISSION_GRANTED
        return if (granted) ContactsPermission.Given else ContactsPermission.NotGiven
    }

    /** Reads the accounts with a mailbox: their addresses for the sender choice, and the sender. */
    fun refreshAccounts() {
        viewModelScope.launch(dispatcher) {
            val result = accountRepository.observeAccountList().first { it is LoadResult.Success }
            val accounts = (result as LoadResult.Success).data.filter { it.hasMailBox }
            if (accounts.isEmpty()) {
                // Nobody is signed in any more: the screen hands over to the login.
                _uiState.update { it.copy(navigateToLogin = true) }
                return@launch
            }
            val sender = accounts.firstOrNull { it.toAccountId() == accountId } ?: accounts.first()
            accountId = sender.toAccountId()
            _uiState.update { state ->
                state.copy(senderEmail = sender.email, accountEmails = accounts.map { it.email })
            }
        }
    }

    /**
     * A mail whose prefill brings no body (a new mail, a reply or forward) starts with the
     * signature of the sender account (its default signature while it has none of its own).
     */
    private fun addSignature() {
        signatureBody = null
        if (!prefillData?.body.isNullOrEmpty() || isStoredDraft()) return
        viewModelScope.launch(dispatcher) {
            val result = accountRepository.observeAccountList().first { it is LoadResult.Success }
            val accounts = (result as LoadResult.Success).data.filter { it.hasMailBox }
            val sender = accounts.firstOrNull { it.toAccountId() == accountId } ?: accounts.firstOrNull() ?: return@launch
            val body = "\n\n" + (sender.personalSignature ?: resourceText.getString(app.resources.StringIds.defaultSignature))
            signatureBody = body
            _uiState.update { if (it.body.text.isNotEmpty()) it else it.copy(body = TextFieldValue(body), mailDraft = it.mailDraft.copy(body = MailBodyEntity(plainText = body))) }
        }
    }

    /** Picks the sender account by its address; the draft is saved first when asked to. */
    fun changeSenderAccount(email: String, saveCurrentDraft: Boolean) {
        viewModelScope.launch(dispatcher) {
            val result = accountRepository.observeAccountList().first { it is LoadResult.Success }
            val account = (result as LoadResult.Success).data.firstOrNull { it.email == email } ?: return@launch
            if (saveCurrentDraft && !isEmptyDraft(draftMail())) {
                mailRepository.saveDraftMail(accountId, draftMail())
            }
            accountId = account.toAccountId()
            _uiState.update { it.copy(senderEmail = account.email) }
        }
    }

    /**
     * Adds files (content or file URIs) to the draft as attachments, with their names and sizes as
     * the content resolver reports them. The sheet that picked them closed before handing them on;
     * one opened again meanwhile (the next pick) stays open.
     */
    fun addAttachments(uris: List<String>) {
        if (uris.isEmpty()) return
        viewModelScope.launch(dispatcher) {
            val added = uris.map { uri -> attachmentOf(android.net.Uri.parse(uri)) }
            _uiState.update {
                // Each attachment gets an index of its own in the draft, by which the screen removes it.
                val next = (it.mailDraft.attachments.filterIsInstance<AttachmentEntity>().maxOfOrNull { attachment -> attachment.attachmentIndex } ?: -1) + 1
                val indexed = added.mapIndexed { i, attachment -> attachment.copy(attachmentIndex = next + i) }
                it.copy(mailDraft = it.mailDraft.copy(attachments = it.mailDraft.attachments + indexed, hasAttachments = true))
            }
        }
    }

    private fun attachmentOf(uri: android.net.Uri): AttachmentEntity {
        val resolver = getApplication<Application>().contentResolver
        var name = uri.lastPathSegment
        var size = 0L
        runCatching {
            resolver.query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val nameColumn = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    val sizeColumn = cursor.getColumnIndex(OpenableColumns.SIZE)
                    if (nameColumn >= 0) name = cursor.getString(nameColumn) ?: name
                    if (sizeColumn >= 0) size = cursor.getLong(sizeColumn)
                }
            }
        }
        // The draft keeps a copy of the file in the app's files, which the send reads, as the
        // picked content may not be readable later.
        val copy = java.io.File(getApplication<Application>().filesDir, "compose/" + java.util.UUID.randomUUID() + "/" + java.io.File(name ?: "attachment").name)
        val copied = runCatching {
            copy.parentFile?.mkdirs()
            resolver.openInputStream(uri)?.use { input -> copy.outputStream().use { input.copyTo(it) } }
        }.getOrNull() != null
        if (size == 0L && copied) size = copy.length()
        val mime = (resolver.getType(uri) ?: android.webkit.MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(android.webkit.MimeTypeMap.getFileExtensionFromUrl(name.orEmpty())))
            ?: "application/octet-stream"
        val mediaType = mime.substringBefore('/')
        val subType = mime.substringAfter('/', "octet-stream")
        return AttachmentEntity(
            fileName = name,
            type = mail.model2.FileTypeResolver.resolveAttachmentType(name, mediaType, subType),
            sizeInBytes = size,
            mimeType = mail.model2.LocalAttachmentMimeType(mediaType, subType),
            fullPath = if (copied) copy.absolutePath else uri.toString(),
        )
    }

    /** Reads the device's contacts as recipient suggestions. */
    fun loadContacts() {
        viewModelScope.launch(dispatcher) {
            val result = contactReader.findAll()
            val contacts = ((result as? LoadResult.Success<*>)?.data as? List<*>).orEmpty().filterIsInstance<ContactEntity>()
            _uiState.update { state ->
                state.copy(
                    contactSuggestions = contacts.map { contact ->
                        ContactItem.Contact(
                            id = contact.id,
                            title = contact.name,
                            subtitle = contact.primaryMailAddress,
                            contactPhoto = contact.contactPhoto,
                            isProviderContact = contact.isProviderContact,
                            firstName = contact.firstName,
                            lastName = contact.lastName,
                            primaryMailAddress = contact.primaryMailAddress,
                            mailAddresses = listOf(contact.primaryMailAddress),
                            isVerified = contact.isVerified,
                            emailType = contact.emailType,
                        )
                    },
                )
            }
        }
    }

    /** Adds an address to a recipient field; an address already in that field is kept once. */
    fun addRecipient(address: String, type: RecipientType) {
        val trimmed = address.trim()
        if (trimmed.isEmpty()) return
        _uiState.update {
            when (type) {
                RecipientType.TO -> it.copy(toRecipients = it.toRecipients + trimmed, toQuery = TextFieldValue(""))
                RecipientType.CC -> it.copy(ccRecipients = it.ccRecipients + trimmed, ccQuery = TextFieldValue(""))
                RecipientType.BCC -> it.copy(bccRecipients = it.bccRecipients + trimmed, bccQuery = TextFieldValue(""))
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

    /** The text typed into a recipient field that is not yet an address of it. */
    fun setRecipientQuery(query: TextFieldValue, type: RecipientType) {
        _uiState.update {
            when (type) {
                RecipientType.TO -> it.copy(toQuery = query)
                RecipientType.CC -> it.copy(ccQuery = query)
                RecipientType.BCC -> it.copy(bccQuery = query)
            }
        }
    }

    fun toggleCcBcc() {
        _uiState.update { it.copy(isCcBccExpanded = !it.isCcBccExpanded) }
    }

    fun setSubject(subject: TextFieldValue) {
        _uiState.update { it.copy(subject = subject, mailDraft = it.mailDraft.copy(subject = subject.text)) }
    }

    fun setBodyPlainText(text: TextFieldValue) {
        _uiState.update { it.copy(body = text, mailDraft = it.mailDraft.copy(body = MailBodyEntity(plainText = text.text))) }
    }

    /** Switches the draft between normal and high priority. */
    fun changeMailPriority() {
        _uiState.update {
            val priority = if (it.mailDraft.priority == MailPriority.HIGH) MailPriority.NORMAL else MailPriority.HIGH
            it.copy(mailDraft = it.mailDraft.copy(priority = priority))
        }
    }

    /** Switches the read receipt request of the draft on or off. */
    fun requestReadReceipt() {
        _uiState.update { it.copy(mailDraft = it.mailDraft.copy(requestReadReceipt = !it.mailDraft.requestReadReceipt)) }
    }

    /** Saving over a draft that was opened from the drafts folder asks first. */
    fun requiresSaveConfirmation(): Boolean = isStoredDraft()

    fun setSaveDraftDialogVisible(visible: Boolean) {
        _uiState.update { it.copy(saveDraftDialog = if (visible) SaveDraftDialog(isStoredDraft()) else null) }
    }

    /** Back with nothing written leaves at once; otherwise the screen asks whether to keep the draft. */
    fun onBackPressed() {
        if (_uiState.value.isAttachmentSheetVisible || isEmptyDraft(draftMail())) {
            setBackPressed(true)
        } else {
            setSaveDraftDialogVisible(true)
        }
    }

    fun setBackPressed(pressed: Boolean) {
        _uiState.update { it.copy(backPressed = pressed) }
    }

    /** Clears the one-shot events once the screen has acted on them. */
    fun clearEvents() {
        _uiState.update {
            it.copy(backPressed = false, draftSaved = false, closeScreen = false, saveDraftDialog = null)
        }
    }

    fun canShowErrorMessage(): Boolean = !_uiState.value.isClosing

    fun clearErrorMessage() {
        _uiState.update { it.copy(errorMessageRes = -1, errorMessageArgs = emptyList()) }
    }

    fun canShowInfoMessage(): Boolean = !_uiState.value.isClosing

    fun clearInfoMessage() {
        _uiState.update { it.copy(infoMessageRes = -1, infoMessageArgs = emptyList()) }
    }

    /** A picked contact whose address is no valid address. */
    fun showInvalidEmailError() {
        _uiState.update { it.copy(errorMessageRes = app.R.string.validation_invalid_email_address) }
    }

    fun setContactPickerOpen(open: Boolean) {
        _uiState.update { it.copy(isContactPickerOpen = open) }
    }

    fun onScrolledToBottom() {
        _uiState.update { it.copy(scrollToBottomRequested = false) }
    }

    fun onFocusFieldChanged() {
        _uiState.update { it.copy(recipientFieldToFocus = null) }
    }

    /** The composer handles no key shortcuts of its own; every key goes on to the fields. */
    fun onKeyEvent(event: KeyEvent): Boolean = false

    /** Keeps the chosen image size for the account, closes the dialog and then runs onApplied. */
    fun applyImageResizeSetting(setting: ImageResizeSetting?, onApplied: () -> Unit) {
        viewModelScope.launch(dispatcher) {
            if (setting != null) {
                accountRepository.updateAccountType(accountId, setting)
            }
            dismissImageResizeDialog()
            onApplied()
        }
    }

    fun dismissImageResizeDialog() {
        _uiState.update { it.copy(showImageResizeDialogOnSend = false, showImageResizeDialogOnSave = false) }
    }

    fun setExceedingSizeLimitDialogVisible(visible: Boolean) {
        _uiState.update { it.copy(showExceedingSizeLimitDialog = visible) }
    }

    fun setMailMadeInGermanyDialogVisible(visible: Boolean) {
        _uiState.update { it.copy(showMailMadeInGermanyDialog = visible) }
    }

    /** The contacts permission dialog was seen; it is not shown again. */
    fun setContactsPermissionDialogSeen(seen: Boolean) {
        _uiState.update { it.copy(showContactsPermissionDialog = !seen) }
    }

    fun setReplyForwardProblemDialogVisible(visible: Boolean) {
        _uiState.update { it.copy(showReplyForwardProblemDialog = visible) }
    }

    fun setCameraConnectErrorVisible(visible: Boolean) {
        _uiState.update { it.copy(showCameraConnectError = visible) }
    }

    /** Stores the draft locally and hands it to the server's drafts folder. */
    fun saveDraft(isAutoSave: Boolean = false, showSnackbar: Boolean = false, forceSave: Boolean = false, closeScreen: Boolean = false) {
        val mail = draftMail()
        // An automatic save of a draft holding nothing is skipped unless forced.
        if (isAutoSave && !forceSave && isEmptyDraft(mail)) return
        // An automatic save of an unchanged draft is skipped as well.
        if (isAutoSave && !forceSave && contentOf(mail) == lastSavedContent) return
        if (closeScreen) _uiState.update { it.copy(isClosing = true, saveDraftDialog = null) }
        storeAndSync(mail) {
            // An automatic save that ends after a send keeps the send's close.
            _uiState.update { it.copy(draftSaved = showSnackbar, closeScreen = closeScreen || it.closeScreen) }
        }
    }

    /**
     * Hands the mail to the repository, which puts it into the outbox and has it sent, then closes
     * the screen. An address still typed in a recipient field is taken into it; one that is no
     * valid address stops the send with the invalid address message and focuses its field.
     * Without a recipient nothing is sent and the to field is focused.
     */
    fun sendMail() {
        for (type in RecipientType.values()) {
            val typed = when (type) {
                RecipientType.TO -> _uiState.value.toQuery.text
                RecipientType.CC -> _uiState.value.ccQuery.text
                RecipientType.BCC -> _uiState.value.bccQuery.text
            }
            if (typed.isBlank()) continue
            if (!EmailValidator(typed).isValid()) {
                showInvalidEmailError()
                _uiState.update { it.copy(recipientFieldToFocus = type) }
                return
            }
            addRecipient(typed, type)
        }
        val mail = draftMail()
        if (mail.recipientsTo.isEmpty() && mail.recipientsCc.isEmpty() && mail.recipientsBcc.isEmpty()) {
            _uiState.update { it.copy(recipientFieldToFocus = RecipientType.TO) }
            return
        }
        lastSavedContent = contentOf(mail)
        _uiState.update { it.copy(isSendingMail = true, isClosing = true) }
        viewModelScope.launch(dispatcher) {
            mailRepository.sendMail(accountId, mail, mailId.takeIf { isReply() }, mailId.takeIf { isForward() })
            _uiState.update { it.copy(isSendingMail = false, closeScreen = true) }
        }
    }

    /** Stores the mail as the local draft, then hands it on to the server's drafts folder. */
    private fun storeAndSync(mail: MailEntity, onDone: () -> Unit) {
        lastSavedContent = contentOf(mail)
        viewModelScope.launch(dispatcher) {
            val saved = mailRepository.saveDraftMail(accountId, mail)
            if (saved is LoadResult.Success) {
                // The store gives the draft its id, folder, date and message id; what the user added
                // meanwhile (an attachment picked during the save) stays in the draft.
                _uiState.update { it.copy(mailDraft = it.mailDraft.copy(id = saved.data.id, accountId = saved.data.accountId, folder = saved.data.folder, date = saved.data.date, messageId = saved.data.messageId)) }
                mailRepository.startSyncLocalDraftMailToRemote(saved.data, sendNow = false, updateRemoteDraft = true)
            } else {
                // The draft was not stored: a later save tries again and the screen stays open.
                lastSavedContent = null
                _uiState.update { it.copy(isClosing = it.isSendingMail) }
                return@launch
            }
            onDone()
        }
    }

    /** Drops the local draft, if one was stored, then runs onDone. */
    fun discardDraft(onDone: () -> Unit = {}) {
        val id = _uiState.value.mailDraft.id
        _uiState.update { it.copy(isClosing = true, saveDraftDialog = null) }
        viewModelScope.launch(dispatcher) {
            if (id.isNotEmpty()) mailRepository.deleteLocalMail(id)
            onDone()
        }
    }

    private fun contentOf(mail: MailEntity): List<Any?> = listOf(
        mail.accountId, mail.recipientsTo, mail.recipientsCc, mail.recipientsBcc, mail.subject,
        mail.body?.plainText, mail.priority, mail.requestReadReceipt, mail.attachments,
    )

    /** A stored draft: opened by its mailId without an action, or a sent mail recalled into the drafts. */
    private fun isStoredDraft(): Boolean = mailId != null && (composeMailAction == null || composeMailAction == MailAction.RECALL.name)

    private fun initialState(): ComposeMailState {
        val prefill = prefillData
        val subject = prefill?.subject.orEmpty()
        val body = prefill?.body.orEmpty()
        return ComposeMailState(
            toRecipients = prefill?.toRecipients.orEmpty().map { it.trim() }.filter { it.isNotEmpty() }.toSet(),
            ccRecipients = prefill?.ccRecipients.orEmpty().map { it.trim() }.filter { it.isNotEmpty() }.toSet(),
            bccRecipients = prefill?.bccRecipients.orEmpty().map { it.trim() }.filter { it.isNotEmpty() }.toSet(),
            subject = TextFieldValue(subject),
            body = TextFieldValue(body),
            isCcBccExpanded = !prefill?.ccRecipients.isNullOrEmpty() || !prefill?.bccRecipients.isNullOrEmpty(),
            mailDraft = MailEntity(
                accountId = accountId,
                subject = subject,
                body = prefill?.body?.let { MailBodyEntity(plainText = it) },
            ),
        )
    }

    /** A stored draft (mailId without an action, or a recalled mail) is opened as it was saved. */
    private fun loadStoredMail() {
        val id = mailId ?: return
        if (!isStoredDraft()) return
        _uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch(dispatcher) {
            val result = mailRepository.getMail(accountId, id)
            if (result is LoadResult.Success) {
                val mail = result.data
                _uiState.update {
                    it.copy(
                        toRecipients = mail.recipientsTo.mapNotNull { a -> a.address }.toSet(),
                        ccRecipients = mail.recipientsCc.mapNotNull { a -> a.address }.toSet(),
                        bccRecipients = mail.recipientsBcc.mapNotNull { a -> a.address }.toSet(),
                        subject = TextFieldValue(mail.subject),
                        body = TextFieldValue(mail.body?.plainText.orEmpty()),
                        mailDraft = mail,
                    )
                }
            }
            _uiState.update { it.copy(isLoading = false) }
        }
    }

    /**
     * A reply or forward (a mailId with an action) quotes the mail it answers: a reply goes to its
     * sender (or the reply-to address it names), a reply to all also to its other recipients but
     * the sender's own address, and the subject gets the reply or forward prefix. A mail that
     * can't be read shows the reply/forward problem dialog.
     */
    private fun loadReferencedMail() {
        val id = mailId ?: return
        if (!isReply() && !isForward()) return
        _uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch(dispatcher) {
            val result = mailRepository.getMail(accountId, id)
            if (result is LoadResult.Success) {
                val mail = result.data
                val prefix = resourceText.getString(
                    if (isForward()) app.R.string.compose_reply_subject_fw_prefix else app.R.string.compose_reply_subject_aw_prefix,
                )
                val accounts = accountRepository.observeAccountList().first { list -> list is LoadResult.Success }
                val own = (accounts as LoadResult.Success).data.map { account -> account.email }
                val to = when {
                    isForward() -> emptyList()
                    composeMailAction == MailAction.REPLY_ALL.name ->
                        listOfNotNull((mail.replyTo ?: mail.sender).address) + mail.recipientsTo.mapNotNull { it.address }
                    else -> listOfNotNull((mail.replyTo ?: mail.sender).address)
                }
                val cc = if (composeMailAction == MailAction.REPLY_ALL.name) mail.recipientsCc.mapNotNull { it.address } else emptyList()
                _uiState.update {
                    it.copy(
                        toRecipients = it.toRecipients + to.filter { address -> address.isNotEmpty() && address !in own },
                        ccRecipients = it.ccRecipients + cc.filter { address -> address.isNotEmpty() && address !in own },
                        isCcBccExpanded = it.isCcBccExpanded || cc.isNotEmpty(),
                        subject = TextFieldValue(prefix + mail.subject),
                        mailDraft = it.mailDraft.copy(subject = prefix + mail.subject),
                        previousMessageData = PreviousMessageData(mail),
                    )
                }
            } else {
                _uiState.update { it.copy(showReplyForwardProblemDialog = true) }
            }
            _uiState.update { it.copy(isLoading = false) }
        }
    }

    private fun draftMail(): MailEntity {
        val state = _uiState.value
        // A reply or forward carries the answered mail's header and text below the new text.
        val answered = state.previousMessageData?.mail
        return state.mailDraft.copy(
            body = if (answered == null) state.mailDraft.body else MailBodyEntity(plainText = state.body.text + "\n\n" +
                MailHeaderFormatter.buildHeader(answered, resourceText, dateFormatter, answered.date?.let { DateUtils.isToday(it.time) } == true, false)),
            accountId = accountId,
            sender = if (state.senderEmail.isEmpty()) state.mailDraft.sender else MessageAddressEntity(address = state.senderEmail),
            recipientsTo = state.toRecipients.map { MessageAddressEntity(address = it) },
            recipientsCc = state.ccRecipients.map { MessageAddressEntity(address = it) },
            recipientsBcc = state.bccRecipients.map { MessageAddressEntity(address = it) },
        )
    }

    private fun isEmptyDraft(mail: MailEntity): Boolean =
        mail.recipientsTo.isEmpty() && mail.recipientsCc.isEmpty() && mail.recipientsBcc.isEmpty() &&
            mail.attachments.isEmpty() &&
            mail.subject.isEmpty() && (mail.body?.plainText.isNullOrEmpty() || mail.body?.plainText == signatureBody)
}
