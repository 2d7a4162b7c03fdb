/*
 * Declares the remote mail operations used per account: loading folder contents and single mails,
 * searching, moving, deleting, marking as read, clearing a folder, saving drafts, sending,
 * recalling and fetching attachment data. Every method takes the account first, most name a folder
 * by its path, and mails are named by message id strings. Some results are typed, such as delete
 * and move events, fetched mails and attachment streams; the rest use a star projection, which
 * leaves the value type to each implementation.
 */
package app.remote

import app.loadstate.LoadResult
import de.meldalio.mail.common.AccountId
import mail.model2.MailDeletedEvent
import mail.model2.MailEntity
import mail.model2.MailMovedEvent
import mail.model2.SendMailRequest
import java.io.InputStream

/**
 * The mail calls of the Spica API. Each method is a suspending call: it returns its result or the
 * coroutine suspension marker.
 */
interface MailApi {
    suspend fun getEmailsWithPreviews(accountId: AccountId, folder: String, mails: List<MailEntity>): LoadResult<*>

    suspend fun getFolderMessageIds(accountId: AccountId, folderPath: String, timeframeInMonths: Int? = null): LoadResult<*>

    suspend fun clearFolder(accountId: AccountId, folderPath: String): LoadResult<*>

    suspend fun deleteMailsFromFolder(accountId: AccountId, folderPath: String, messageIds: List<String>): LoadResult<List<MailDeletedEvent>>

    suspend fun deleteMailsFromFolderPermanently(accountId: AccountId, folderPath: String, messageIds: List<String>): LoadResult<List<MailDeletedEvent>>

    suspend fun extendedSearchMessages(accountId: AccountId, searchString: String, startIndex: Int, count: Int): LoadResult<*>

    /**
     * The attachment is chosen by its index within the mail, and the stream inside the result may
     * itself be null.
     */
    suspend fun getAttachmentByteData(accountId: AccountId, folderPath: String, messageId: String, attachmentIndex: Int): LoadResult<InputStream?>

    suspend fun getMail(accountId: AccountId, folderPath: String, messageId: String): LoadResult<*>

    suspend fun getMails(accountId: AccountId, folderPath: String, messageIds: List<String>): LoadResult<List<MailEntity>>

    suspend fun moveMails(accountId: AccountId, sourceFolder: String, messageIds: List<String>, targetFolder: String): LoadResult<List<MailMovedEvent>>

    suspend fun recallMail(accountId: AccountId, undoToken: String): LoadResult<*>

    suspend fun saveOrUpdateDraftEmail(accountId: AccountId, sendMailRequest: SendMailRequest, isNewLocalDraftMail: Boolean): LoadResult<*>

    suspend fun searchMessages(accountId: AccountId, folderPath: String, searchString: String, startIndex: Int, count: Int): LoadResult<*>

    suspend fun sendMail(accountId: AccountId, allowRecall: Boolean, sendMailRequest: SendMailRequest): LoadResult<*>

    suspend fun setReadFlag(accountId: AccountId, folderPath: String, messageIds: List<String>, isRead: Boolean): LoadResult<*>
}
