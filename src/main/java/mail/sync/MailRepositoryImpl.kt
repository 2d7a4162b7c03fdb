package mail.sync

import account3.MailboxRepository
import app.loadstate.AccountIds
import mail.model2.MessageAddressEntity
import app.loadstate.LoadResult
import app.loadstate.LoadResult as Result
import app.migration2.BackgroundWorkManager
import app.remote.MailApi
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.common.exceptions.MailNotExistException
import de.meldalio.mail.common.exceptions.TelekomGeneralException
import mail.model2.MailListEntity
import de.meldalio.mail.spica.model.FolderMessageIds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import logging.Logger
import mail.model2.ContentType
import mail.model2.MailBodyEntity
import mail.model2.MailEntity
import mail.model2.MailIsReadEntity
import mail.model2.MailSentEvent
import mail.model2.OutboxMailState
import mail.model2.SendMailRequest
import mail.model2.SendMailMetadata
import mail.model2.MailType
import java.util.Date

/**
 * The mails of the accounts: the Spica server through the mail API is the source, the local
 * storage (the account layer's mailbox repository over Room or Realm) holds the copy that the
 * lists show. A refresh brings the local copy of a folder in line with the server.
 */
class MailRepositoryImpl(
    private val ioDispatcher: CoroutineDispatcher,
    internal val localDataSource: MailboxRepository,
    internal val remoteDataSource: MailApi,
    internal val backgroundWorkManager: BackgroundWorkManager
) : MailRepository {

    override fun close() {
        localDataSource.close()
    }

    @Suppress("UNCHECKED_CAST")
    private fun observeStoredMails(accountId: AccountId, folderPath: String, limit: Int?) =
        localDataSource.observeMessageCount(accountId, folderPath, limit) as Flow<LoadResult<List<MailEntity>>>

    private suspend fun storedMails(accountId: AccountId, folderPath: String): List<MailEntity> =
        (observeStoredMails(accountId, folderPath, null).first { it !is LoadResult.Loading } as? LoadResult.Success)?.data
            ?: throw TelekomGeneralException()

    /** The stored mail of that local id, whatever its account. */
    private suspend fun storedMail(mailId: String): LoadResult<MailEntity> =
        localDataSource.deleteMessage(AccountIds.getEmptyAccountId(), mailId) as LoadResult<MailEntity>

    // One refresh at a time: two at once (a push's worker per new mail) both stored the same new
    // mail, and the second broke the storage's unique (account, folder, messageId) index.
    private val refreshing = Mutex()

    override suspend fun refreshFolder(accountId: AccountId, folderPath: String): LoadResult<Unit> = refreshing.withLock { withContext(ioDispatcher) {
        try {
            val ids = remoteDataSource.getFolderMessageIds(accountId, folderPath)
            if (ids !is LoadResult.Success) {
                return@withContext LoadResult.Error((ids as? LoadResult.Error)?.exception ?: TelekomGeneralException())
            }
            val serverIds = (ids.data as FolderMessageIds).messageIds
            val stored = storedMails(accountId, folderPath)
            // Mails that left the folder on the server leave it here too; local drafts have no
            // server copy yet and stay.
            val keep = serverIds + stored.filter { it.isLocalDraft }.map { it.messageId }
            localDataSource.restoreMessages(accountId, folderPath, keep)
            // The headers of every mail of the folder: new mails are added, the flags of known
            // ones (read elsewhere, answered) are taken over. Known mails keep their local id and
            // preview, which the headers lack.
            val localIds = stored.associate { it.messageId to it.id }
            val storedPreviews = stored.associate { it.messageId to it.previewText }
            for (chunk in serverIds.chunked(PAGE_SIZE)) {
                val headers = remoteDataSource.getMails(accountId, folderPath, chunk)
                if (headers !is LoadResult.Success) {
                    return@withContext LoadResult.Error((headers as? LoadResult.Error)?.exception ?: TelekomGeneralException())
                }
                val newIds = chunk.filter { it !in localIds }
                val previews = if (newIds.isEmpty()) emptyMap() else {
                    // The previews of the new mails; a failure leaves them without one.
                    val withPreviews = remoteDataSource.getEmailsWithPreviews(accountId, folderPath, headers.data.filter { it.messageId in newIds })
                    @Suppress("UNCHECKED_CAST")
                    ((withPreviews as? LoadResult.Success)?.data as? List<MailEntity>).orEmpty().associateBy { it.messageId }
                }
                val mails = headers.data.map { header ->
                    (previews[header.messageId] ?: header).copy(
                        id = localIds[header.messageId] ?: "",
                        previewText = previews[header.messageId]?.previewText ?: storedPreviews[header.messageId] ?: header.previewText,
                        folder = folderPath,
                        accountId = accountId
                    )
                }
                val saved = localDataSource.deleteMailboxes(mails)
                if (saved is LoadResult.Error<*>) return@withContext LoadResult.Error(saved.exception)
            }
            LoadResult.Success(Unit)
        } catch (e: Exception) {
            Logger.tag("MailSync").error("Refresh of $folderPath failed: ${e.message}")
            LoadResult.Error(e)
        }
    } }

    override fun observeFolderMails(accountId: AccountId, folderPath: String, filter: String?): Flow<LoadResult<List<MailEntity>>> {
        val mails = observeStoredMails(accountId, folderPath, null)
        if (filter.isNullOrBlank()) return mails
        return mails.map { result ->
            if (result is LoadResult.Success) {
                LoadResult.Success(result.data.filter { mail ->
                    mail.subject.contains(filter, true) || mail.sender.address.orEmpty().contains(filter, true) ||
                        mail.sender.name.orEmpty().contains(filter, true)
                })
            } else result
        }
    }

    override fun observeMailPage(accountId: AccountId, folderPath: String, dataSourceType: Int?): Flow<LoadResult<List<MailEntity>>> =
        observeStoredMails(accountId, folderPath, dataSourceType)

    @Suppress("UNCHECKED_CAST")
    override fun observeMailPageCount(accountId: AccountId, folderPath: String, pageSize: Int?): Flow<LoadResult<Int>> =
        (localDataSource.observeMessage(accountId, folderPath) as Flow<LoadResult<Long>>).map { result ->
            when (result) {
                is LoadResult.Success -> LoadResult.Success(result.data.toInt())
                is LoadResult.Error -> LoadResult.Error(result.exception)
                is LoadResult.Loading -> LoadResult.Loading()
            }
        }

    @Suppress("UNCHECKED_CAST")
    override fun observeOutbox(): Flow<LoadResult<List<MailEntity>>> =
        (localDataSource.observeMailboxes() as Flow<LoadResult<List<MailEntity>>>).map { result ->
            if (result is LoadResult.Success) LoadResult.Success(result.data.filter { it.outboxMailState != null }) else result
        }

    /** Queues the download of the mail's attachments at attachmentIndexes; the worker stores them. */
    override fun observeMailList(accountId: AccountId, folderPath: String, folderId: String, attachmentIndexes: List<Int>, forcePreview: Boolean): LoadResult<List<MailEntity>> =
        when (val queued = backgroundWorkManager.enqueueAttachmentDownload(accountId, folderPath, folderId, attachmentIndexes, forcePreview)) {
            is LoadResult.Error -> LoadResult.Error(queued.exception)
            else -> LoadResult.Success(emptyList())
        }

    override fun observeMailIds(mailIds: List<String>, chunkSize: Int): Flow<LoadResult<List<MailEntity>>> =
        flowOf(LoadResult.Error(UnsupportedOperationException("observeMailIds")))

    override suspend fun getFolderUnreadCount(accountId: AccountId, folderPath: String): LoadResult<Int> = try {
        LoadResult.Success(storedMails(accountId, folderPath).count { !it.isRead })
    } catch (e: Exception) {
        LoadResult.Error(e)
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun getOutboxMailCount(accountId: AccountId?): LoadResult<Int> =
        localDataSource.getMessageCount(accountId) as LoadResult<Int>

    /**
     * The stored mail of the local id mailId; a mail whose body isn't stored yet is fetched from
     * folder on the server and stored with it.
     */
    override suspend fun getMail(accountId: AccountId, mailId: String, folder: String): LoadResult<MailEntity> = withContext(ioDispatcher) {
        val stored = try {
            storedMail(mailId)
        } catch (e: Exception) {
            return@withContext LoadResult.Error(e)
        }
        if (stored !is LoadResult.Success || stored.data.body != null || stored.data.isLocalDraft) return@withContext stored
        val path = folder.ifEmpty { stored.data.folder.orEmpty() }
        when (val remote = remoteDataSource.getMail(accountId, path, stored.data.messageId)) {
            is LoadResult.Success -> {
                // The fetched mail has no preview: the stored one stays for the list.
                val mail = (remote.data as MailEntity).copy(id = stored.data.id, folder = path, accountId = stored.data.accountId, previewText = stored.data.previewText)
                localDataSource.deleteMailboxes(listOf(mail))
                LoadResult.Success(mail)
            }
            // Without the server the stored header is all there is.
            else -> stored
        }
    }

    override suspend fun setReadFlag(accountId: AccountId, folderPath: String, mailIds: List<String>, isRead: Boolean): LoadResult<Unit> =
        withContext(ioDispatcher) { ReadStateUpdater(this@MailRepositoryImpl, accountId, folderPath, mailIds, isRead).update() }

    override suspend fun moveMails(accountId: AccountId, sourceFolderPath: String, mailIds: List<String>, targetFolderPath: String): LoadResult<Unit> =
        withContext(ioDispatcher) {
            mailMove(mailIds, accountId, sourceFolderPath, targetFolderPath).then { LoadResult.Success(Unit) }
        }

    override suspend fun deleteMailsFromFolder(accountId: AccountId, folderPath: String, mailIds: List<String>): LoadResult<Unit> =
        deleteMails(accountId, folderPath, mailIds, permanently = false)

    override suspend fun deleteMailsFromFolderPermanently(accountId: AccountId, folderPath: String, mailIds: List<String>): LoadResult<Unit> =
        deleteMails(accountId, folderPath, mailIds, permanently = true)

    // Deletes on the server first; the local copies go only when the server did.
    private suspend fun deleteMails(accountId: AccountId, folderPath: String, mailIds: List<String>, permanently: Boolean): LoadResult<Unit> =
        withContext(ioDispatcher) {
            try {
                @Suppress("UNCHECKED_CAST")
                val mails = (localDataSource.observeMessagesFiltered(accountId, folderPath, mailIds)
                    .first { it is LoadResult.Success<*> } as LoadResult.Success<List<MailEntity>>).data
                if (mails.isEmpty()) return@withContext LoadResult.Error(MailNotExistException())
                val messageIds = filterVisibleMails(mails).map { it.messageId }
                if (messageIds.isNotEmpty()) {
                    val result = if (permanently) remoteDataSource.deleteMailsFromFolderPermanently(accountId, folderPath, messageIds)
                    else remoteDataSource.deleteMailsFromFolder(accountId, folderPath, messageIds)
                    if (result is LoadResult.Error) return@withContext LoadResult.Error(result.exception)
                }
                localDataSource.deleteMessages(accountId, folderPath, mails.map { it.id })
                LoadResult.Success(Unit)
            } catch (e: Exception) {
                LoadResult.Error(e)
            }
        }

    override suspend fun emptyFolder(accountId: AccountId, folderPath: String): LoadResult<Unit> = clearFolder(accountId, folderPath)

    override suspend fun clearFolder(accountId: AccountId, folderPath: String, localOnly: Boolean): LoadResult<Unit> = withContext(ioDispatcher) {
        if (!localOnly) {
            val result = remoteDataSource.clearFolder(accountId, folderPath)
            if (result is LoadResult.Error) return@withContext LoadResult.Error(result.exception)
        }
        @Suppress("UNCHECKED_CAST")
        (localDataSource.clearFolder(accountId, folderPath) as LoadResult<*>).let {
            if (it is LoadResult.Error) LoadResult.Error(it.exception) else LoadResult.Success(Unit)
        }
    }

    override suspend fun getAttachmentByteData(accountId: AccountId, folderPath: String, messageId: String, attachmentIndex: Int): LoadResult<ByteArray> =
        withContext(ioDispatcher) {
            remoteDataSource.getAttachmentByteData(accountId, folderPath, messageId, attachmentIndex).then { data ->
                data?.use { LoadResult.Success(it.readBytes()) } ?: LoadResult.Error(MailNotExistException())
            }
        }

    /**
     * Stores the mail as a local draft of the account: a new one, or over its stored copy, which
     * keeps its folder and date and the server id that the draft's push gave it after the
     * composer read it.
     */
    override suspend fun saveDraftMail(accountId: AccountId, mail: MailEntity): LoadResult<MailEntity> = withContext(ioDispatcher) {
        val stored = if (mail.id.isEmpty()) null else (try { storedMail(mail.id) } catch (e: Exception) { null } as? LoadResult.Success)?.data
        val draft = mail.copy(accountId = accountId, folder = stored?.folder ?: DRAFTS, date = stored?.date ?: Date(), messageId = stored?.messageId?.takeIf { it.isNotEmpty() } ?: mail.messageId)
        @Suppress("UNCHECKED_CAST")
        val result = (if (draft.id.isEmpty()) localDataSource.sendMessage(draft) else localDataSource.createDraft(draft.id, draft)) as LoadResult<String>
        result.then { id -> LoadResult.Success(draft.copy(id = id)) }
    }

    override suspend fun startSyncLocalDraftMailToRemote(mail: MailEntity, sendNow: Boolean, updateRemoteDraft: Boolean): LoadResult<String> =
        withContext(ioDispatcher) { DraftSaver(mail, sendNow, this@MailRepositoryImpl, updateRemoteDraft)() }

    override suspend fun deleteLocalMail(mailId: String): LoadResult<Unit> = withContext(ioDispatcher) {
        (try { storedMail(mailId) } catch (e: Exception) { LoadResult.Error(e) }).then { stored ->
            localDataSource.deleteMessages(stored.accountId, stored.folder.orEmpty(), listOf(mailId))
            LoadResult.Success(Unit)
        }
    }

    /**
     * Puts the mail into the outbox (a draft with an outbox state) and has the send worker send
     * it; the result is its local id.
     */
    override suspend fun sendMail(accountId: AccountId, mail: MailEntity, replyOfMailId: String?, forwardOfMailId: String?): LoadResult<String> {
        // A new mail has no server id: as a local draft (never pushed) its own id keeps it apart
        // from the other mails of the outbox.
        val outboxMail = mail.copy(outboxMailState = OutboxMailState.OFFLINE_PENDING, undoToken = null,
            messageId = mail.messageId.ifEmpty { "localdraft-" + java.util.UUID.randomUUID() })
        return saveDraftMail(accountId, outboxMail).then { saved ->
            backgroundWorkManager.enqueueSendMail(accountId, saved.id, replyOfMailId, forwardOfMailId)
            LoadResult.Success(saved.id)
        }
    }

    /**
     * Sends the outbox mail messageId (a local id). A sent mail leaves the outbox (a recallable one
     * once the server's hold is over); a failed one stays there, marked failed.
     */
    override suspend fun searchMails(accountId: AccountId, messageId: String, replyOfMailId: String?, forwardOfMailId: String?, allowRecall: Boolean): LoadResult<Unit> =
        withContext(ioDispatcher) {
            val stored = try { storedMail(messageId) } catch (e: Exception) { LoadResult.Error(e) }
            if (stored !is LoadResult.Success) return@withContext LoadResult.Error((stored as? LoadResult.Error)?.exception)
            val mail = stored.data
            localDataSource.createDraft(mail.id, mail.copy(outboxMailState = OutboxMailState.IN_PROGRESS))
            // A reply or forward names the stored mail it answers by its server id and folder.
            val answered = (replyOfMailId ?: forwardOfMailId)?.let { id -> (try { storedMail(id) } catch (e: Exception) { null }) as? LoadResult.Success }?.data
            val request = requestOf(mail).copy(metadata = answered?.let { SendMailMetadata(if (replyOfMailId != null) MailType.REPLY else MailType.FORWARD, it.messageId, it.folder) } ?: SendMailMetadata())
            when (val result = remoteDataSource.sendMail(accountId, allowRecall, request)) {
                is LoadResult.Success -> {
                    finishSendingDraft(accountId, mail)
                    val undoToken = (result.data as? MailSentEvent)?.undoToken
                    if (undoToken != null) {
                        // The server holds a recallable mail for the send's delay: until then it
                        // stays in the outbox as sent, with the token that recalls it.
                        localDataSource.createDraft(mail.id, mail.copy(outboxMailState = OutboxMailState.FROM_PROGRESS_SUCCESS, undoToken = undoToken))
                        delay(RECALL_DELAY_MILLIS)
                    }
                    localDataSource.deleteMessages(mail.accountId, mail.folder.orEmpty(), listOf(mail.id))
                    LoadResult.Success(Unit)
                }
                else -> {
                    markSendFailed(accountId, messageId)
                    LoadResult.Error((result as? LoadResult.Error)?.exception ?: TelekomGeneralException())
                }
            }
        }

    /**
     * A sent mail that was a draft on the server (opened from the drafts folder, or pushed there
     * while written) leaves the server's drafts folder, as the older outbox send's deleteDraft has
     * it; for good, as the composer pushes each saved state of a mail there.
     */
    private suspend fun finishSendingDraft(accountId: AccountId, mail: MailEntity) {
        if (mail.messageId.isEmpty() || mail.isLocalDraft) return
        val deleted = remoteDataSource.deleteMailsFromFolderPermanently(accountId, DRAFTS, listOf(mail.messageId))
        if (deleted is LoadResult.Error) Logger.tag("MailSync").error("The sent draft ${mail.messageId} stays in the drafts: ${deleted.exception?.message}")
    }

    override suspend fun markSendFailed(accountId: AccountId, messageId: String) {
        val stored = try { storedMail(messageId) } catch (e: Exception) { LoadResult.Error(e) }
        if (stored is LoadResult.Success) {
            localDataSource.createDraft(stored.data.id, stored.data.copy(outboxMailState = OutboxMailState.FROM_PROGRESS_FAILURE))
        }
    }

    /**
     * Takes the sent mail back on the server with its undo token; it returns as a local draft,
     * whose local id is the result.
     */
    override suspend fun recallMail(accountId: AccountId, mail: MailEntity, messageId: String?, undoToken: String): LoadResult<String> =
        withContext(ioDispatcher) {
            remoteDataSource.recallMail(accountId, undoToken).then { draftMessageId ->
                // The recalled mail's held send ends, and it leaves the outbox.
                backgroundWorkManager.stopSendMail(mail.id)
                localDataSource.deleteMessages(mail.accountId, mail.folder.orEmpty(), listOf(mail.id))
                // The local copy of the draft that the server made of the recalled mail.
                @Suppress("UNCHECKED_CAST")
                localDataSource.sendMessage(mail.copy(id = "", messageId = draftMessageId as String, folder = DRAFTS, outboxMailState = null, undoToken = null)) as LoadResult<String>
            }
        }

    /** Marks the stored mail mailId read, on the server and here, as opening it does. */
    override suspend fun openMail(accountId: AccountId, mailId: String): LoadResult<Unit> =
        storedMail(mailId).then { stored -> setReadFlag(accountId, stored.folder.orEmpty(), listOf(mailId), true) }

    /** Stores that the read receipt of mail mailId was asked about, so that it is asked once. */
    // (A draft's update doesn't write the asked flag; the store's own step for it does.)
    override suspend fun markReadReceiptRequested(accountId: AccountId, mailId: String): LoadResult<Unit> =
        (localDataSource.markAsRead(accountId, mailId) as LoadResult<*>).then { LoadResult.Success(Unit) }

    /** Sends the read receipt that mail asks for, as a mail to its returnReadReceiptTo address. */
    override suspend fun sendReadReceipt(accountId: AccountId, mail: MailEntity): LoadResult<Unit> {
        val to = mail.returnReadReceiptTo ?: return LoadResult.Error(TelekomGeneralException())
        val receipt = MailEntity(accountId = accountId, subject = mail.subject,
            recipientsTo = listOf(MessageAddressEntity(address = to)))
        return sendMail(accountId, receipt, null, null).then { LoadResult.Success(Unit) }
    }

    override suspend fun updateMailDraft(accountId: AccountId, currentFolderPath: String, subject: String, to: String, readReceipt: String, dispositionNotification: String): LoadResult<Unit> =
        LoadResult.Error(UnsupportedOperationException("updateMailDraft"))

    /** The server's request for the stored mail: its addresses, text and attachments, read from their files. */
    private fun requestOf(mail: MailEntity) = SendMailRequest(
        messageId = if (mail.isLocalDraft) "" else mail.messageId,
        mailPriority = mail.priority,
        attachments = mail.attachments.filterIsInstance<mail.model2.AttachmentEntity>().map { it.copy(data = it.data ?: java.io.File(it.fullPath).takeIf { f -> f.isFile }?.let { f -> java.util.Base64.getEncoder().encodeToString(f.readBytes()) }) },
        recipientsTo = mail.recipientsTo,
        recipientsBCC = mail.recipientsBcc,
        recipientsCC = mail.recipientsCc,
        sender = mail.sender,
        subject = mail.subject,
        messageFormat = mail.body?.contentType ?: ContentType.TEXT_PLAIN.value,
        messageContent = mail.body?.getDisplayText().orEmpty(),
        requestReadReceipt = mail.requestReadReceipt,
        returnReadReceiptTo = if (mail.requestReadReceipt) mail.returnReadReceiptTo ?: mail.sender.address else null
    )

    /**
     * Pushes the local draft draftMailId to the server's drafts folder, as a new draft or as an
     * update of its server copy; the local draft then keeps the server's message id, which is the
     * result. A draft that is no longer stored gives an error without exception.
     */
    override suspend fun markFolderSynced(accountId: AccountId, draftMailId: String): LoadResult<String> =
        withContext(ioDispatcher) {
            val stored = try { storedMail(draftMailId) } catch (e: Exception) { LoadResult.Error(e) }
            if (stored !is LoadResult.Success) return@withContext LoadResult.Error(null, null)
            val mail = stored.data
            remoteDataSource.saveOrUpdateDraftEmail(accountId, requestOf(mail), mail.messageId.isEmpty() || mail.isLocalDraft).then { saved ->
                val messageId = (saved as MailEntity).messageId
                localDataSource.createDraft(mail.id, mail.copy(messageId = messageId))
                LoadResult.Success(messageId)
            }
        }

    /**
     * Unsubscribes from a mailing list by mail: the mailto link label's address, subject and body
     * go out as a mail of the account, from its address (the unsubscriber passes it as mailId).
     */
    override suspend fun setMailLabel(accountId: AccountId, mailId: String, label: String): LoadResult<Unit> {
        val link = androidx.core.net.MailTo.parse(label)
        val mail = MailEntity(accountId = accountId, subject = link.subject.orEmpty(), body = link.body?.let { MailBodyEntity(plainText = it) },
            sender = MessageAddressEntity(address = mailId), recipientsTo = link.to.orEmpty().split(',').filter { it.isNotBlank() }.map { MessageAddressEntity(address = it.trim()) })
        return sendMail(accountId, mail, null, null).then { LoadResult.Success(Unit) }
    }

    // Mails that exist on the server; a local draft has no server copy yet.
    internal fun filterVisibleMails(mails: List<MailEntity>) = mails.filterNot { it.isLocalDraft }

    // The body that the stored draft keeps, unchanged; the list takes the draft's preview from it.
    internal fun previewText(body: MailBodyEntity?) = body

    //region Remote

    suspend fun mailMove(
        mailIds: List<String>,
        accountId: AccountId,
        folder: String,
        targetFolder: String
    ): Result<*>
    {
        //nothing to be done here
        if (mailIds.isEmpty()) return Result.Error<Unit>(MailNotExistException())
    
        // The flow is awaited until its first Success; other emissions are skipped. A flow that
        // ends without one throws, and the catch below turns that into an error.
        try
        {
            //find db representation of mail
            val mailListEntities = (localDataSource.observeMessagesIn(
                accountId, folder, mailIds
            ).first { it is Result.Success<*> } as Result.Success<List<MailListEntity>>).data
            // Requested ids with no stored row count as missing, the same as an empty id list.
            if (mailListEntities.isEmpty()) return Result.Error<Unit>(MailNotExistException())
        
            //move mails
            val result = coroutineScope {
                // The async is awaited at once, so the remote move runs to completion before the
                // local step.
                async {
                    remoteDataSource.moveMails(
                        accountId,
                        folder,
                        mailListEntities.map { mailListEntity -> mailListEntity.messageId },
                        targetFolder
                    )
                }
            }.await()
            
            // Any non-success from the server is returned as is, and the local delete is skipped.
            if (result !is Result.Success) return result
            
            // Both the requested ids and the matched entities are passed on, because some ids may
            // not have matched.
            return continueDeleteMails(result.data, mailIds, accountId, folder, mailListEntities)
        }
        catch (e: Exception)
        {
            return Result.Error<Unit>(e)
        }
    }

    // The moved mails leave the source folder here; the target folder shows them after its next
    // refresh.
    private suspend fun continueDeleteMails(moved: Any?, mailIds: List<String>, accountId: AccountId, folder: String, mails: List<MailListEntity>): Result<*> {
        Logger.tag("MailSync").debug("Moved ${mails.size} of ${mailIds.size} mails out of $folder: $moved")
        return localDataSource.deleteMessages(accountId, folder, mails.map { it.id }) as Result<*>
    }

    // Sets the read flag of the given mails locally and on the server, in chunks of 500
    private class ReadStateUpdater(
        private val repo: MailRepositoryImpl,
        private val accountId: AccountId,
        private val mailId: String,
        private val mails: List<String>,
        private val isRead: Boolean
    ) {
        suspend fun update(): LoadResult<Unit> {
            Logger.tag("Read-state").log("Setting read-state to $isRead for mail: $mailId/${mails.joinToString(", ")}")

            // Chunks run in order, e.g. 1,200 mails give 500, 500 and 200. An error stops at the
            // current chunk, and earlier chunks are not rolled back.
            mails.chunked(500).forEach { chunk ->
                try {
                    // Suspends until the local source emits a Success, and ignores earlier loading
                    // or error emissions.
                    val checkResult = repo.localDataSource.observeMessagesFiltered(accountId, mailId, chunk)
                        .first { it is LoadResult.Success<*> } as LoadResult.Success<List<MailEntity>>

                    // The local flag is set before the server call.
                    repo.localDataSource.markMessages(
                        accountId,
                        mailId,
                        checkResult.data.map { mail -> MailIsReadEntity(mail.id, isRead = isRead) }
                    )

                    val mailsToUpdate = repo.filterVisibleMails(checkResult.data)
                    val messageIds = mailsToUpdate.map { it.messageId }
                    if (messageIds.isEmpty()) {
                        return@forEach
                    }
                    val updateResult = repo.remoteDataSource.setReadFlag(accountId, mailId, messageIds, isRead)

                    // On success the local source receives the data the server returned. On
                    // failure the chunk's entries, keyed by messageId, go to purgeMessages before
                    // the error is returned.
                    if (updateResult is LoadResult.Success) {
                        repo.localDataSource.archiveMessages(accountId, updateResult.data as List<*>)
                    } else {
                        repo.localDataSource.purgeMessages(accountId, checkResult.data.map { mail -> MailIsReadEntity(mail.messageId, folderPath = mailId, isRead = isRead) })
                        return LoadResult.Error((updateResult as LoadResult.Error).exception)
                    }
                } catch (e: Exception) {
                    // Any exception in a chunk ends the whole update with an error.
                    return LoadResult.Error(e)
                }
            }
            return LoadResult.Success(Unit)
        }
    }

    // Stores a new or updates an existing local draft and optionally starts the upload to the server
    private class DraftSaver(
        private val mail: MailEntity,
        private val sendNow: Boolean,
        private val repo: MailRepositoryImpl,
        private val updateRemoteDraft: Boolean
    ) {
        suspend operator fun invoke(): LoadResult<String> {

            suspend fun updateDraft(mail: MailEntity): LoadResult<String> {
                val mailWithBodyPreview = mail.copy(
                    folder = "INBOX/Drafts",
                    date = if (sendNow) mail.date else Date(),
                    body = repo.previewText(mail.body)
                )

                // An empty id goes through sendMessage, and any other id goes through createDraft.
                val updateDraftResult = if (mail.id.isEmpty()) {
                    Logger.log("Storing local draft mail (${mail.id} - ${mailWithBodyPreview.id}) - Preview: ${mailWithBodyPreview.previewText} (based on: ${mail.body?.getDisplayText()})")
                    repo.localDataSource.sendMessage(mailWithBodyPreview)
                } else {
                    Logger.log("Updating local draft mail (${mail.id} - ${mailWithBodyPreview.id}) - Preview: ${mailWithBodyPreview.previewText} (based on: ${mail.body?.getDisplayText()})")
                    repo.localDataSource.createDraft(mailWithBodyPreview.id, mailWithBodyPreview)
                }

                return if (updateDraftResult is LoadResult.Success<*>) {
                    // The id from the store result replaces the mail's id. That id is returned and
                    // passed to the push worker.
                    mailWithBodyPreview.id = updateDraftResult.data as String

                    if (updateRemoteDraft && !mailWithBodyPreview.isLocalDraft) {
                        Logger.log("Starting push worker to store local draft to remote ${mailWithBodyPreview.id}")
                        repo.backgroundWorkManager.pushLocalDraft(mail.accountId, mailWithBodyPreview.id)
                    }
                    LoadResult.Success(mailWithBodyPreview.id)
                } else {
                    LoadResult.Error((updateDraftResult as LoadResult.Error<*>).exception)
                }
            }

            return updateDraft(mail)
        }
    }

    companion object {
        const val DRAFTS = "INBOX/Drafts"

        // Headers fetched in one request.
        const val PAGE_SIZE = 100

        // How long the server holds a sent mail that may be recalled (the send delay of SpicaEmails).
        const val RECALL_DELAY_MILLIS = 13_000L
    }
}

/**
 * What a step makes of a success's data; an error passes on, and a load still running counts as a
 * general error.
 */
internal inline fun <T, R> LoadResult<T>.then(onSuccess: (T) -> LoadResult<R>): LoadResult<R> =
    when (this) {
        is LoadResult.Success -> onSuccess(data)
        is LoadResult.Error -> LoadResult.Error(exception)
        is LoadResult.Loading -> LoadResult.Error(TelekomGeneralException())
    }
