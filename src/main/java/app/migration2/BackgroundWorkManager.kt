package app.migration2

import androidx.lifecycle.LiveData
import app.loadstate.LoadResult
import de.meldalio.mail.common.AccountId
import mail.notification.MessageReference
import androidx.work.WorkInfo

/**
 * Schedules the app's background work: refresh, sending, drafts, attachments, initial load,
 * notifications and the Realm to Room migration. WorkMailScheduler runs it on WorkManager.
 */
interface BackgroundWorkManager {

    fun scheduleBackgroundRefresh()

    fun enqueueSendMail(
        account: AccountId,
        messageId: String,
        replyOfMailId: String?,
        forwardOfMailId: String?,
    )

    fun enqueueAttachmentCleanup(
        account: AccountId,
        folder: String,
        messageIds: List<String>,
    )

    fun enqueueFolderListLoad(accountId: AccountId)

    fun enqueueNewMailNotification(model: MessageReference)

    fun cancelInitialLoad(account: AccountId)

    fun pushLocalDraft(account: AccountId, draftMailId: String): LiveData<WorkInfo>

    fun stopPushLocalDraft(draftMailId: String)

    /** Ends the send of the outbox mail messageId (a recalled mail's held send). */
    fun stopSendMail(messageId: String)

    fun cancelAttachmentAccountCleanup(account: AccountId)

    fun enqueueRealmToRoomMigration()

    fun scheduleInitialLoad(
        account: AccountId,
        resetInitialLoadFlags: Boolean,
    )

    fun enqueueAttachmentAccountCleanup(account: AccountId)

    suspend fun isInitialLoadRunning(accountId: AccountId): Boolean

    fun enqueueAttachmentDownload(
        account: AccountId,
        folder: String,
        messageId: String,
        attachmentIndexes: List<Int>,
        saveToPhoneStorage: Boolean,
    ): LoadResult<Unit>
}
