/*
 * Tracks which attachments are currently loading, keyed by account, mail id and attachment index,
 * in a set guarded by a coroutine mutex. startLoading marks a key, isAttachmentLoading checks it,
 * and finishLoading clears it.
 */
package app.attachments

import de.meldalio.mail.common.AccountId
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class AttachmentLoadingManager {
    private val mutex = Mutex()
    private val loadingAttachments = mutableSetOf<MailIdAndAttachmentIndex>()

    suspend fun isAttachmentLoading(accountId: AccountId, mailId: String, attachmentIndex: Int) = mutex.withLock {
        loadingAttachments.contains(MailIdAndAttachmentIndex(accountId, mailId, attachmentIndex))
    }

    suspend fun startLoading(accountId: AccountId, mailId: String, attachmentIndex: Int) {
        mutex.withLock {
            loadingAttachments.add(MailIdAndAttachmentIndex(accountId, mailId, attachmentIndex))
        }
    }

    suspend fun finishLoading(accountId: AccountId, mailId: String, attachmentIndex: Int) {
        mutex.withLock {
            loadingAttachments.remove(MailIdAndAttachmentIndex(accountId, mailId, attachmentIndex))
        }
    }

    /**
     * Keys built from equal values are the same set entry. So calling startLoading twice and then
     * finishLoading once leaves the attachment not loading.
     */
    data class MailIdAndAttachmentIndex(
        val accountId: AccountId,
        val mailId: String,
        val attachmentIndex: Int,
    )
}
