/*
 * Declares the account-scoped mail operations that callers reach through one closeable service:
 * paged search by skip and take, folder and mail lookups, message source, sending, and flag
 * changes. Results are wrapped in LoadResult, except two lookups that return a nullable String.
 */
package mail.sync

import app.loadstate.LoadResult
import de.meldalio.mail.common.AccountId
import kotlinx.coroutines.flow.Flow
import mail.model2.AttachmentEntity
import mail.model2.LimitedList
import mail.model2.MailDeletedEvent
import mail.model2.MailEntity
import mail.model2.MailMovedEvent
import java.io.Closeable

/**
 * Extends Closeable, so whoever creates an instance must close it; close() may throw IOException.
 */
interface MailRemoteService : Closeable {
    /**
     * The suspend methods complete through a coroutine; only getFolderInfo and getMessageList
     * return their results directly.
     */
    suspend fun extendedSearchMessages(accountId: AccountId, query: String, skip: Int, take: Int): LoadResult<LimitedList<MailEntity>>

    /**
     * A nullable String rather than a LoadResult, so a failed lookup carries no exception to the
     * caller.
     */
    suspend fun getFolder(accountId: AccountId, mailId: String): String?

    fun getFolderInfo(account: AccountId, folderPath: String, messageId: String): Flow<LoadResult<List<AttachmentEntity>>>

    suspend fun getFolders(accountId: AccountId, folderId: String): LoadResult<MailEntity>

    suspend fun getMail(accountId: AccountId, folder: String, mailId: String): LoadResult<MailEntity>

    suspend fun getMailboxInfo(accountId: AccountId, mailEntity: MailEntity): LoadResult<Unit>

    fun getMessageList(account: AccountId, folderPath: String, messageId: String, attachmentIndexes: List<Int>, forcePreview: Boolean): LoadResult<List<MailEntity>>

    suspend fun getMessageSource(accountId: AccountId, folder: String, folderId: String): String?

    suspend fun searchMessages(accountId: AccountId, folder: String, query: String, skip: Int, take: Int): LoadResult<LimitedList<MailEntity>>

    /**
     * The map groups lists of Strings under String keys; the result is a list of MailMovedEvent,
     * one LoadResult for the whole batch.
     */
    suspend fun sendMail(accountId: AccountId, entities: Map<String, List<String>>, folder: String): LoadResult<List<MailMovedEvent>>

    /**
     * With deletePermanently passed along, the result is a list of MailDeletedEvent.
     */
    suspend fun setFlaggedFlag(accountId: AccountId, folder: String, mailIds: List<String>, deletePermanently: Boolean): LoadResult<List<MailDeletedEvent>>

    suspend fun setReadFlag(accountId: AccountId, folder: String, mailIds: List<String>, checked: Boolean): LoadResult<Boolean>
}
