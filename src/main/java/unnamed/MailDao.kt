/*
 * Declares the mail store's operations. The observe methods return Flows that callers collect to
 * follow changes, while the get, count, insert, update and delete methods return their result
 * directly. Mails are addressed by Long row id, by String message id or by xGuid, and most methods
 * also take the account id. IdAndMessageId pairs the first two identifiers.
 */
package unnamed

import de.meldalio.mail.localstorage.room.model.Mail
import de.meldalio.mail.localstorage.room.model.MailUpdateForDraft
import java.util.Date
import kotlinx.coroutines.flow.Flow

/**
 * Access to the Mail table, mostly scoped by account and folder path. Room's generated
 * [MailDaoImpl] implements it.
 */
interface MailDao {
    fun insertMail(mail: Mail): Long
    fun insertMails(vararg mails: Mail): Unit
    fun updateMail(mail: Mail): Int
    fun updateDraft(mail: MailUpdateForDraft): Int
    fun deleteAllMails(): Unit
    fun deleteByAccountAndFolder(accountId: String, folder: String): Unit
    fun deleteByAccount(accountId: String): Unit
    fun markExternalContentLoaded(accountId: String, id: Long): Unit
    fun markReadReceiptAsked(accountId: String, id: Long): Unit
    fun getUnsentDrafts(): List<Mail>
    /**
     * The return type is non-null, unlike the xGuid and message-id lookups below, which return
     * Mail?.
     */
    fun getMailById(id: Long): Mail
    fun getMailByXguid(accountId: String, xGuid: String): Mail?
    fun getMailByMessageId(accountId: String, folderPath: String, messageId: String): Mail?
    fun observeMailByFolderAndId(accountId: String, folderPath: String, mailId: String): Flow<List<Mail>>
    fun markMessagesRead(accountId: String, ids: List<String>): Unit
    fun getMailsByMessageIds(accountId: String, folderPath: String, messageIds: List<String>): List<Mail>
    fun observeMailsByFolder(accountId: String, folderPath: String): Flow<List<Mail>>
    fun observeMailsLimited(accountId: String, folderPath: String, limit: Int): Flow<List<Mail>>
    /**
     * Takes several account ids but one folder path shared by all of them.
     */
    fun observeLatestMailsForAccounts(accountIds: List<String>, folderPath: String, limit: Int): Flow<List<Mail>>
    fun observeMailsByIds(accountId: String, folderPath: String, ids: List<Long>): Flow<List<Mail>>
    fun countMailsInFolderFlow(accountId: String, folderPath: String): Flow<Long>
    fun observeDraftCount(accountId: String): Flow<Long>
    fun observeDrafts(): Flow<List<Mail>>
    fun countDraftsInOutbox(accountId: String): Long
    fun observeOutboxCount(accountId: String): Flow<Long>
    fun countUnsentDrafts(): Long
    fun setDeletedLocally(accountId: String, folderPath: String, isDeleted: Boolean): Unit
    /**
     * Takes String ids, unlike setDeletedLocally above, which covers the whole folder.
     */
    fun setDeletedLocallyForIds(accountId: String, folderPath: String, ids: List<String>, isDeleted: Boolean): Unit
    fun resetLocalFlags(accountId: String): Unit
    /**
     * Takes String message ids; deleteMailsById below takes Long row ids for the same account and
     * folder.
     */
    fun deleteMailsByMessageIds(accountId: String, folderPath: String, ids: List<String>): Unit
    fun deleteMailsById(accountId: String, folderPath: String, ids: List<Long>): Unit
    /**
     * Unlike the other account-scoped methods, the id list comes before the account id, so
     * positional calls must keep this order.
     */
    fun deleteMailsOlderThan(mailIds: List<Long>, accountId: String, date: Date): Unit
    fun clearReadLocallyState(accountId: String, folderPath: String, messageIds: List<String>): Unit
    /**
     * These two take Long row ids, while markUnread and markMessagesRead take String ids.
     */
    fun markReadLocally(accountId: String, folderPath: String, ids: List<Long>): Unit
    fun markNotReadLocally(accountId: String, folderPath: String, ids: List<Long>): Unit
    fun markUnread(accountId: String, ids: List<String>): Unit
    /**
     * Gives both identifiers of the folder's mails, so callers can map message ids to row ids.
     */
    fun getIdAndMessageIds(accountId: String, folderPath: String): List<MailDao.IdAndMessageId>

    /** The row id and message id of one stored mail. */
    data class IdAndMessageId(val id: Long, val messageId: String)
}
