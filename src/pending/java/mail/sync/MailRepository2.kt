package mail.sync

import app.loadstate.LoadResult
import de.meldalio.mail.common.AccountId
import app.loadstate.LoadResult as Result
import de.meldalio.mail.common.exceptions.MailNotExistException
import de.meldalio.mail.commonentities.MailListEntity
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import logging.Logger
import mail.model2.ContentType
import mail.model2.MailEntity
import mail.model2.MailIsReadEntity
import mail.model2.OutboxMailState
import mail.model2.SendMailRequest
import java.util.Date

open class MailRepository2
{
    //region Remote

    suspend fun mailMove(
        mailIds: List<String>,
        accountId: AccountId,
        folder: String,
        targetFolder: String
    ): Result<*>
    {
        //nothing to be done here
        if (mailIds.isEmpty()) return Result.Error(MailNotExistException())
    
        // The flow is awaited until its first Success; other emissions are skipped. A flow that
        // ends without one throws, and the catch below turns that into an error.
        try
        {
            //find db representation of mail
            val mailListEntities = (mailLocalDataSource.observeMessagesIn(
                accountId = accountId, folder = folder, mailIds = mailIds
            ).first { it is Result.Success<*> } as Result.Success<List<MailListEntity>>).data
            // Requested ids with no stored row count as missing, the same as an empty id list.
            if (mailListEntities.isEmpty()) return Result.Error(MailNotExistException())
        
            //move mails
            val result = coroutineScope {
                // The async is awaited at once, so the remote move runs to completion before the
                // local step.
                async {
                    mailRemoteDataSource.moveMails(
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
            return Result.Error(e)
        }
    }
    
    suspend fun saveDraft(
        mail: MailEntity,
        accountId: AccountId,
        folder: String,
        draftType: String
    ): Result<Unit>
    {
        return try
        {
            // A non-empty id updates the existing local draft. Otherwise a new one is stored, and
            // its result supplies the id.
            val result = if (mail.id.isNotEmpty())
            {
                Logger.debug("Updating local draft mail (${mail.id} - ${mail.messageId})")
                // Each save stamps the current time on the draft.
                mailLocalDataSource.createDraft(
                    mail.id, mail.copy(date = Date(), listUnsubscribe = extractNote(mail.body))
                )
            }
            else
            {
                Logger.debug("Storing local draft mail (${mail.id} - ${mail.messageId})")
                mailLocalDataSource.sendMessage(
                    mail.copy(
                        date = Date(), listUnsubscribe = extractNote(mail.body)
                    )
                )
            }
            
            if (result is Result.Success)
            {
                
                // Sync is queued only after the local write succeeded.
                backgroundWorkManager.enqueueDraftSync(
                    accountId = accountId,
                    messageId = mail.id.ifBlank { result.data },
                    draftType = draftType,
                    folderPath = folder,
                )
                Result.Success(Unit)
            }
            else
            {
                // Any non-success is cast to Error. Another subtype would throw and be caught
                // below.
                Result.Error((result as Result.Error).exception)
            }
        }
        catch (e: Exception)
        {
            Logger.error(e)
            Result.Error(e)
        }
    }
    
    /**
     * @param messageId - the outbox mail id
     * @param referenceMessageId - used in case of reply/reply all/forward
     */
    suspend fun sendOutboxMail(
        messageId: String,
        accountId: AccountId,
        referenceMessageId: String,
        referenceFolderPath: String,
        sendFlag: Boolean
    ): Result<*>
    {
        Logger.debug("Fetching outbox mail with $messageId from Outbox folder")
        
        // Prepared first because its mail type decides whether attachments are filled as empty.
        val mailMetadataFromReplyOrForwardBuilder =
            prepareReplyOrForward(accountId, referenceMessageId, referenceFolderPath)
        val loadResult = mailLocalDataSource.markAsUnread(accountId, messageId)
        
        
        val outboxMail: MailEntity
        if (loadResult is Result.Success)
        {
            outboxMail = loadResult.data
        }
        else
        {
            Logger.warn("Outbox mail $messageId fetch failed with error $loadResult.")
            // No cause is attached, so callers only see that loading failed.
            return Result.Error()
        }
        
        Logger.debug("Outbox mail ${outboxMail.id} fetched successfully")
        
        //update state to in progress
        val saveState = outboxMail.copy(outboxMailState = OutboxMailState.IN_PROGRESS)
        // The state is marked before the remote send. The outcome of this write is not checked.
        mailLocalDataSource.createDraft(outboxMail.id, saveState)
        
        //if reply, reply-all, forward we need to check if attachments is null or empty
        val fillWithEmptyAttachments =
            isReplyOrForward(mailMetadataFromReplyOrForwardBuilder.mailType)
        
        Logger.debug(
            "empty attachments: " +
                    "${mailMetadataFromReplyOrForwardBuilder.mailType} or ${outboxMail.isLocalDraft}, " +
                    "fill with empty attachments: $fillWithEmptyAttachments"
        )
        
        val sendMailResult = mailRemoteDataSource.sendMail(
            outboxMail.accountId,
            sendFlag,
            SendMailRequest(
                originalMessageId = if (outboxMail.isLocalDraft) "" else outboxMail.messageId,
                priority = outboxMail.priority,
                attachments = fillAttachmentList(
                    outboxMail, fillWithEmptyAttachments
                ),
                recipientsTo = outboxMail.recipientsTo,
                recipientsBcc = outboxMail.recipientsBcc,
                recipientsCc = outboxMail.recipientsCc,
                sender = outboxMail.sender,
                subject = outboxMail.subject,
                messageFormat = outboxMail.body?.contentType ?: ContentType.TEXT_PLAIN.value,
                messageContent = inlineAttachmentUtility.replaceInlineAttachments(
                    contentProvider = fileProvider, mail = outboxMail
                ),
                sendMailMetadata = mailMetadataFromReplyOrForwardBuilder,
                isRequestReadReceipt = outboxMail.isRequestReadReceipt,
                returnNotificationTo = if (outboxMail.isRequestReadReceipt) outboxMail.returnReadReceiptTo
                    ?: outboxMail.sender.address
                else null
            )
        )
        
        val result = finishSendingDraft(
            sendMailResult, saveState, mailMetadataFromReplyOrForwardBuilder, accountId
        )
        Logger.info("Fetching outbox mail with $messageId from Outbox folder is done.")
        
        return result
    }


    // Sets the read flag of the given mails locally and on the server, in chunks of 500
    private class ReadStateUpdater(
        private val repo: MailRepository2,
        private val accountId: AccountId,
        private val mailId: String,
        private val mails: List<MailEntity>,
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
                        .first { it is LoadResult.Success } as LoadResult.Success<List<MailEntity>>

                    // The local flag is set before the server call.
                    repo.localDataSource.markMessages(
                        accountId,
                        mailId,
                        checkResult.data.map { mail -> MailIsReadEntity(mail.id, isRead = isRead) }
                    )

                    val mailsToUpdate = repo.filterVisibleMails(checkResult.data)
                    val messageIds = mailsToUpdate.map { it.messageId }
                    if (messageIds.isEmpty()) {
                        return LoadResult.Success(Unit)
                    }
                    val updateResult = repo.remoteDataSource.setReadFlag(accountId, mailId, messageIds, isRead)

                    // On success the local source receives the data the server returned. On
                    // failure the chunk's entries, keyed by messageId, go to purgeMessages before
                    // the error is returned.
                    if (updateResult is LoadResult.Success) {
                        repo.localDataSource.archiveMessages(accountId, updateResult.data)
                    } else {
                        repo.localDataSource.purgeMessages(accountId, checkResult.data.map { mail -> MailIsReadEntity(mail.messageId, mailId = mailId, isRead = isRead) })
                        return LoadResult.Error((updateResult as LoadResult.Error).exception)
                    }
                } catch (e: Exception) {
                    // Any exception in a chunk ends the whole update with an error.
                    return LoadResult.Error(e)
                }
            }
            // Runs only after every chunk has passed the remote step.
            repo.backgroundWorkManager.startSyncWorker(accountId)
            return LoadResult.Success(Unit)
        }
    }

    // Returns a copy of the mail with resolved sender and recipient addresses
    private class MailCopyLambda(
        private val mail: MailEntity,
        private val repo: MailRepository2
    ) {
        suspend operator fun invoke(): MailEntity {
            // Addresses are resolved one at a time, and each list keeps its order and size.
            val sender = repo.loadMessageBody(mail.sender)
            val recipientsTo = mail.recipientsTo.map { repo.loadMessageBody(it) }
            val recipientsCc = mail.recipientsCc.map { repo.loadMessageBody(it) }
            val recipientsBcc = mail.recipientsBcc.map { repo.loadMessageBody(it) }
            return mail.copy(sender = sender, recipientsTo = recipientsTo, recipientsCc = recipientsCc, recipientsBcc = recipientsBcc)
        }
    }

    // Stores a new or updates an existing local draft and optionally starts the upload to the server
    private class DraftSaver(
        private val mail: MailEntity,
        private val sendNow: Boolean,
        private val repo: MailRepository2,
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
                    Logger.log("Storing local draft mail (${mail.id} - ${mailWithBodyPreview.id}) - Preview: ${mailWithBodyPreview.previewText} (based on: ${mail.body?.displayText})")
                    repo.localDataSource.sendMessage(mailWithBodyPreview)
                } else {
                    Logger.log("Updating local draft mail (${mail.id} - ${mailWithBodyPreview.id}) - Preview: ${mailWithBodyPreview.previewText} (based on: ${mail.body?.displayText})")
                    repo.localDataSource.createDraft(mailWithBodyPreview.id, mailWithBodyPreview)
                }

                return if (updateDraftResult is LoadResult.Success) {
                    // The id from the store result replaces the mail's id. That id is returned and
                    // passed to the push worker.
                    mailWithBodyPreview.id = updateDraftResult.data

                    if (updateRemoteDraft && !mailWithBodyPreview.isLocalDraft) {
                        Logger.log("Starting push worker to store local draft to remote ${mailWithBodyPreview.id}")
                        repo.backgroundWorkManager.startDraftPushWorker(mail.accountId, mailWithBodyPreview.id)
                    }
                    LoadResult.Success(mailWithBodyPreview.id)
                } else {
                    LoadResult.Error((updateDraftResult as LoadResult.Error).exception)
                }
            }

            return updateDraft(mail)
        }
    }
}
