/*
 * Declares the mail and mailbox operations of a repository, keyed by AccountId and by folder or
 * message name strings. Results are untyped except for the LoadResult calls and observeThread. As
 * a Closeable, it has a close call for whoever holds it.
 */
package account3

import app.loadstate.LoadResult
import de.meldalio.mail.common.AccountId
import kotlinx.coroutines.flow.Flow
import mail.model2.AttachmentEntity
import mail.model2.MailEntity
import java.io.Closeable

/**
 * Message and mailbox operations. Each call is a suspending call that returns its result or the
 * coroutine suspension marker, while the observe methods return a Flow directly.
 */
interface MailboxRepository : Closeable {

    /**
     * The list is a List<*>, as in the other batch calls, so the element type is set by the
     * implementation and not checked by this signature.
     */
    suspend fun archiveMessages(accountId: AccountId, list: List<*>): Any?

    suspend fun clearFolder(accountId: AccountId, name: String): Any?

    suspend fun createDraft(name: String, mailEntity: MailEntity): Any?

    suspend fun deleteMessage(accountId: AccountId, name: String): LoadResult<MailEntity>

    /**
     * This one takes a folder name as well as the list, unlike archiveMessages and purgeMessages.
     */
    suspend fun deleteMessages(accountId: AccountId, name: String, list: List<*>): Any?

    suspend fun deleteMailboxes(list: List<MailEntity>): LoadResult<*>

    suspend fun emptyTrash(accountId: AccountId): Any?

    suspend fun flagMessages(accountId: AccountId, name: String, list: List<*>): Any?

    suspend fun getMail(accountId: AccountId, name: String, name2: String): LoadResult<MailEntity>

    /**
     * This is the only method here whose AccountId may be null.
     */
    suspend fun getMessageCount(accountId: AccountId?): Any?

    suspend fun getUnreadCount(): Any?

    suspend fun logoutAll(): Any?

    suspend fun markAsRead(accountId: AccountId, name: String): Any?

    suspend fun markAsUnread(accountId: AccountId, name: String): Any?

    suspend fun markMessages(accountId: AccountId, name: String, list: List<*>): Any?

    suspend fun moveMessages(accountId: AccountId, name: String, list: List<*>, z: Boolean): Any?

    fun observeMailboxes(): Flow<*>

    fun observeMessage(accountId: AccountId, name: String): Flow<*>

    /**
     * The Int? argument may be null here and in observeMessages.
     */
    fun observeMessageCount(accountId: AccountId, name: String, num: Int?): Flow<*>

    fun observeMessages(accountId: AccountId, name: String, num: Int?): Flow<*>

    fun observeMessagesFiltered(accountId: AccountId, name: String, list: List<*>): Flow<*>

    fun observeMessagesIn(accountId: AccountId, name: String, list: List<*>): Flow<*>

    /**
     * Takes no account id: the Flow is chosen by the list and a page number alone.
     */
    fun observeMessagesPaged(list: List<*>, page: Int): Flow<*>

    /** The attachments of one stored mail, as they change. */
    fun observeThread(accountId: AccountId, name: String, name2: String): Flow<LoadResult<List<AttachmentEntity>>>

    suspend fun purgeMessages(accountId: AccountId, list: List<*>): Any?

    suspend fun refreshMailbox(accountId: AccountId): Any?

    suspend fun restoreMessages(accountId: AccountId, name: String, list: List<*>): Any?

    suspend fun sendMessage(mailEntity: MailEntity): Any?

    suspend fun starMessage(accountId: AccountId, name: String): Any?

    suspend fun syncAll(): Any?
}
