/*
 * Saves mail drafts locally and sends outbox mail through a remote source. saveDraft writes the
 * draft to the local source and, only after that write succeeds, enqueues a background draft sync
 * for it. sendOutboxMail first builds the reply or forward metadata, then loads the outbox mail
 * and marks it IN_PROGRESS locally. It then sends a SendMailRequest built from that mail and
 * passes the send result to finishSendingDraft. Failures come back as Result.Error values.
 */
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

    suspend fun saveDraft(
        mail: MailEntity,
        accountId: AccountId,
        folder: String,
        draftType: String
    ): Result<Unit>
    {
        return try
        {
            // A non-empty id means the draft already exists, so createDraft is called with that
            // id; an empty id stores it as a new mail instead.
            val result = if (mail.id.isNotEmpty())
            {
                Logger.debug("Updating local draft mail (${mail.id} - ${mail.messageId})")
                // Both branches stamp the current date and set listUnsubscribe from extractNote on
                // the body.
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
                
                // The sync runs only after a successful local write. For a new draft whose id is
                // "", ifBlank takes result.data, the value returned by sendMessage, as the message
                // id; an existing draft keeps its own id.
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
                // Any result other than Success is treated as an error, and its exception is
                // passed on in a new Result.
                Result.Error((result as Result.Error).exception)
            }
        }
        catch (e: Exception)
        {
            // Exceptions thrown by the local write or by enqueueing are logged and returned as an
            // Error instead of being rethrown.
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
        
        // The metadata is built before the outbox mail is loaded; its mailType later decides
        // fillWithEmptyAttachments.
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
            // Returns before any state change or network call, so a mail that cannot be loaded is
            // left untouched.
            return Result.Error()
        }
        
        Logger.debug("Outbox mail ${outboxMail.id} fetched successfully")
        
        //update state to in progress
        val saveState = outboxMail.copy(outboxMailState = OutboxMailState.IN_PROGRESS)
        // The IN_PROGRESS state is persisted before the network call, and this same copy is passed
        // on to finishSendingDraft. The result of this write is not checked.
        mailLocalDataSource.createDraft(outboxMail.id, saveState)
        
        //if reply, reply-all, forward we need to check if attachments is null or empty
        val fillWithEmptyAttachments =
            isReplyOrForward(mailMetadataFromReplyOrForwardBuilder.mailType)
        
        Logger.debug(
            "empty attachments: " +
                    "${mailMetadataFromReplyOrForwardBuilder.mailType} or ${outboxMail.isLocalDraft}, " +
                    "fill with empty attachments: $fillWithEmptyAttachments"
        )
        
        // originalMessageId is blank for local drafts. returnNotificationTo is set only when a
        // read receipt is requested: if returnReadReceiptTo is null, the sender's address is used,
        // and without a receipt request it is null.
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
        
        // The send result is not inspected here; finishSendingDraft receives it along with the
        // IN_PROGRESS copy and the metadata, and its result is returned unchanged.
        val result = finishSendingDraft(
            sendMailResult, saveState, mailMetadataFromReplyOrForwardBuilder, accountId
        )
        Logger.info("Fetching outbox mail with $messageId from Outbox folder is done.")
        
        return result
    }


    // Returns a copy of the mail with resolved sender and recipient addresses
    private class MailCopyLambda(
        private val mail: MailEntity,
        private val repo: MailRepository2
    ) {
        /**
         * Resolves the sender first, then To, Cc and Bcc one address at a time through
         * loadMessageBody. Each list keeps its order and length, and only those four fields of the
         * copy change.
         */
        suspend operator fun invoke(): MailEntity {
            val sender = repo.loadMessageBody(mail.sender)
            val recipientsTo = mail.recipientsTo.map { repo.loadMessageBody(it) }
            val recipientsCc = mail.recipientsCc.map { repo.loadMessageBody(it) }
            val recipientsBcc = mail.recipientsBcc.map { repo.loadMessageBody(it) }
            return mail.copy(sender = sender, recipientsTo = recipientsTo, recipientsCc = recipientsCc, recipientsBcc = recipientsBcc)
        }
    }
}
