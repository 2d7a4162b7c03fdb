package mail.sync

import app.loadstate.LoadResult
import de.meldalio.mail.common.AccountId
import kotlinx.coroutines.flow.Flow
import mail.model2.MailEntity
import java.io.Closeable
import java.util.UUID

/**
 * Mail operations. The suspend members complete through a coroutine, while the Flow members and
 * observeMailList return at once.
 */
interface MailRepository : Closeable {
    suspend fun saveDraftMail(accountId: AccountId, mail: MailEntity): LoadResult<MailEntity>

    /**
     * Returns a LoadResult directly, neither a Flow nor a suspend result.
     */
    fun observeMailList(accountId: AccountId, folderPath: String, folderId: String, attachmentIndexes: List<Int>, forcePreview: Boolean): LoadResult<List<MailEntity>>

    fun observeFolderMails(accountId: AccountId, folderPath: String, filter: String?): Flow<LoadResult<List<MailEntity>>>

    suspend fun emptyFolder(accountId: AccountId, folderPath: String): LoadResult<Unit>

    suspend fun getFolderUnreadCount(accountId: AccountId, folderPath: String): LoadResult<Int>

    suspend fun sendMail(accountId: AccountId, mail: MailEntity, replyOfMailId: String? = null, forwardOfMailId: String? = null): LoadResult<String>

    suspend fun refreshFolder(accountId: AccountId, folderPath: String): LoadResult<Unit>

    /**
     * Sends the stored mail messageId of the account, as a reply or a forward when those ids are
     * set.
     */
    suspend fun searchMails(accountId: AccountId, messageId: String, replyOfMailId: String?, forwardOfMailId: String?, allowRecall: Boolean): LoadResult<Unit>

    /**
     * A null account counts the outbox mails of every account.
     */
    suspend fun getOutboxMailCount(accountId: AccountId? = null): LoadResult<Int>

    fun observeMailPage(accountId: AccountId, folderPath: String, dataSourceType: Int?): Flow<LoadResult<List<MailEntity>>>

    fun observeMailPageCount(accountId: AccountId, folderPath: String, pageSize: Int?): Flow<LoadResult<Int>>

    fun observeOutbox(): Flow<LoadResult<List<MailEntity>>>

    /**
     * Five String arguments in a row; the compiler cannot catch a swapped order.
     */
    suspend fun updateMailDraft(accountId: AccountId, currentFolderPath: String, subject: String, to: String, readReceipt: String, dispositionNotification: String): LoadResult<Unit>

    suspend fun deleteMailsFromFolder(accountId: AccountId, folderPath: String, mailIds: List<String>): LoadResult<Unit>

    suspend fun deleteMailsFromFolderPermanently(accountId: AccountId, folderPath: String, mailIds: List<String>): LoadResult<Unit>

    suspend fun getAttachmentByteData(accountId: AccountId, folderPath: String, messageId: String, attachmentIndex: Int): LoadResult<ByteArray>

    suspend fun getMail(accountId: AccountId, mailId: String, folder: String = ""): LoadResult<MailEntity>

    suspend fun moveMails(accountId: AccountId, sourceFolderPath: String, mailIds: List<String>, targetFolderPath: String): LoadResult<Unit>

    /**
     * Each call without an undo token draws a fresh random one.
     */
    suspend fun recallMail(accountId: AccountId, mail: MailEntity, messageId: String? = null, undoToken: String = UUID.randomUUID().toString()): LoadResult<String>

    suspend fun markFolderSynced(accountId: AccountId, draftMailId: String): LoadResult<String>

    suspend fun setReadFlag(accountId: AccountId, folderPath: String, mailIds: List<String>, isRead: Boolean): LoadResult<Unit>

    suspend fun startSyncLocalDraftMailToRemote(mail: MailEntity, sendNow: Boolean = false, updateRemoteDraft: Boolean = false): LoadResult<String>

    suspend fun clearFolder(accountId: AccountId, folderPath: String, localOnly: Boolean = false): LoadResult<Unit>

    suspend fun deleteLocalMail(mailId: String): LoadResult<Unit>

    /**
     * chunkSize is passed unchanged; nothing here checks that it is positive.
     */
    fun observeMailIds(mailIds: List<String>, chunkSize: Int): Flow<LoadResult<List<MailEntity>>>

    suspend fun setMailLabel(accountId: AccountId, mailId: String, label: String): LoadResult<Unit>

    /** Marks the outbox mail messageId of the account as failed to send. */
    suspend fun markSendFailed(accountId: AccountId, messageId: String)

    /** Records that the user was asked about the read receipt of mail mailId. */
    suspend fun markReadReceiptRequested(accountId: AccountId, mailId: String): LoadResult<Unit>

    /** Sends the read receipt that mail asks for to its returnReadReceiptTo address. */
    suspend fun sendReadReceipt(accountId: AccountId, mail: MailEntity): LoadResult<Unit>

    /** Opens the stored mail mailId of the account, as a search result opens it. */
    suspend fun openMail(accountId: AccountId, mailId: String): LoadResult<Unit>
}
