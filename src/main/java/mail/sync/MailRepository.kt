package mail.sync

import app.loadstate.LoadResult
import de.meldalio.mail.common.AccountId
import kotlinx.coroutines.flow.Flow
import mail.model2.MailEntity
import java.io.Closeable
import java.util.UUID

/**
 * Mail operations. The suspend calls complete through their Continuation, while the Flow and
 * LoadResult methods return at once.
 */
interface MailRepository : Closeable {
    suspend fun saveDraftMail(accountId: AccountId, mailEntity: MailEntity): LoadResult<String>

    /**
     * Returns a LoadResult directly, neither a Flow nor a suspend result.
     */
    fun observeMailList(accountId: AccountId, folderId: String, dataSource: String, unreadOnly: List<String>, showThreads: Boolean): LoadResult<*>

    fun observeFolderMails(accountId: AccountId, includeHidden: String): Flow<LoadResult<List<MailEntity>>>

    suspend fun emptyFolder(accountId: AccountId, folderId: String): LoadResult<Unit>

    suspend fun getFolderUnreadCount(accountId: AccountId, folderId: String): LoadResult<Int>

    /** messageId and the last String default to null. */
    suspend fun sendMail(accountId: AccountId, mailEntity: MailEntity, messageId: String? = null, accountId1: String? = null): LoadResult<Unit>

    suspend fun refreshFolder(accountId: AccountId, folderId: String): LoadResult<Unit>

    suspend fun searchMails(accountId: AccountId, localDateString: String, query: String, filterOption: String, searchSubject: Boolean): LoadResult<List<MailEntity>>

    /** The account defaults to null, so the implementation must accept null here. */
    suspend fun getOutboxMailCount(accountId: AccountId? = null): LoadResult<Int>

    fun observeMailPage(accountId: AccountId, folderId: String, dataSourceType: Int?): Flow<LoadResult<List<MailEntity>>>

    fun observeMailPageCount(accountId: AccountId, filterOption: String, pageSize: Int?): Flow<LoadResult<Int>>

    fun observeOutbox(): Flow<LoadResult<List<MailEntity>>>

    suspend fun updateMailDraft(mailId: AccountId, state: String, text: String, mailSwiper: String, mailIds: String, s: String): LoadResult<Unit>

    suspend fun deleteMailsFromFolder(accountId: AccountId, fqtn: String, nextPageToken: List<String>): LoadResult<Unit>

    suspend fun deleteMailsFromFolderPermanently(accountId: AccountId, targetFolder: String, localDateString: List<String>): LoadResult<Unit>

    suspend fun getAttachmentByteData(accountId: AccountId, resourceId: String, oldIndex: String, resourceState: Int): LoadResult<ByteArray>

    /** The page defaults to an empty string. */
    suspend fun getMail(accountId: AccountId, targetFolder: String, page: String = ""): LoadResult<MailEntity>

    suspend fun moveMails(accountId: AccountId, mailSwiper: String, mailIds: List<String>, state: String): LoadResult<Unit>

    /** The last String defaults to a fresh random UUID on every call. */
    suspend fun recallMail(accountId: AccountId, mailEntity: MailEntity, messageId: String, xguid: String = UUID.randomUUID().toString()): LoadResult<Unit>

    suspend fun markFolderSynced(postfix: AccountId, fqtn: String): LoadResult<Unit>

    suspend fun setReadFlag(istokioApi: AccountId, dataSource: String, unreadOnly: List<String>, flagValue: Boolean): LoadResult<Unit>

    /** Each flag defaults to false separately. */
    suspend fun startSyncLocalDraftMailToRemote(mailEntity: MailEntity, aDefault: Boolean = false, aDefault1: Boolean = false): LoadResult<Unit>

    suspend fun clearFolder(accountId: AccountId, accountId1: String, aDefault: Boolean = false): LoadResult<Unit>

    suspend fun deleteLocalMail(id: String): LoadResult<Unit>

    fun observeMailIds(entityId: List<String>, chunkSize: Int): Flow<LoadResult<List<MailEntity>>>

    suspend fun setMailLabel(account: AccountId, id: String, labelName: String): LoadResult<Unit>
}
