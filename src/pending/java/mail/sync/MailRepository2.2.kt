package mail.sync

import de.meldalio.mail.common.AccountId
import kotlinx.coroutines.flow.first
import app.loadstate.LoadResult
import logging.Logger
import model.MailEntity
import mail.model2.MailIsReadEntity
import java.util.Date

class MailRepository2 {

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
