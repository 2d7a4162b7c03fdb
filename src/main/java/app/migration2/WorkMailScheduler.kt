/*
 * Turns the mail app's background jobs into WorkManager requests. Each method packs its arguments
 * into a Data bundle under the string keys its worker reads, adds any constraints or backoff, and
 * enqueues the request under a unique work name. A unique name is a fixed prefix plus an account
 * or message, so schedule, cancel and status methods reach the same work only when they build the
 * same string, such as INITIAL_LOAD_ with the same AccountId. No state is kept here. WorkManager
 * holds all queued work, and the existing-work policy chosen for each job decides whether a repeat
 * call is ignored, replaces earlier work or queues behind it.
 */
package app.migration2

import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import androidx.work.Data

import app.loadstate.LoadResult

import kotlinx.coroutines.flow.firstOrNull
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.worker.AttachmentAccountCleanupWorker
import de.meldalio.mail.worker.AttachmentCleanupWorker
import de.meldalio.mail.worker.AttachmentDownloadWorker
import de.meldalio.mail.worker.InitialLoadWorker
import de.meldalio.mail.worker.NewMailNotificationWorker
import de.meldalio.mail.worker.PushLocalDraftsWorker
import de.meldalio.mail.worker.RealmToRoomMigrationWorker
import de.meldalio.mail.worker.RefreshBackgroundWorker
import de.meldalio.mail.worker.RefreshFolderListWorker
import de.meldalio.mail.worker.SendMailWorker

import mail.notification.MessageReference

import java.util.concurrent.TimeUnit

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import timber.log.Timber

/**
 * Unique work names interpolate the AccountId object itself, while the input data carries its id
 * field.
 */
class WorkMailScheduler(
    private val workManager: WorkManager,
) : BackgroundWorkManager {

    /**
     * Registers an hourly refresh with no constraints. KEEP leaves an already scheduled
     * REFRESH_WORKER untouched, so calling this again does not reset its period.
     */
    override fun scheduleBackgroundRefresh() {
        val refreshWorker =
            PeriodicWorkRequest.Builder(RefreshBackgroundWorker::class.java, 1, TimeUnit.HOURS)
                .setConstraints(
                    Constraints.Builder()
                        .build(),
                )
                .build()

        workManager.enqueueUniquePeriodicWork("REFRESH_WORKER", ExistingPeriodicWorkPolicy.KEEP, refreshWorker)

    }

    /**
     * Queues one send per messageId. The reply and forward ids may be null and go into the bundle
     * as given, and the request waits for any connected network.
     */
    override fun enqueueSendMail(
        account: AccountId,
        messageId: String,
        replyOfMailId: String?,
        forwardOfMailId: String?,
    ) {
        val inputData = Data.Builder()
            .apply {
                for ((key, value) in listOf(
                    "key_account_parameter" to account.id,
                    "key_messageId_parameter" to messageId,
                    "key_reply_of_mail_with_id" to replyOfMailId,
                    "key_forward_of_mail_with_id" to forwardOfMailId,
                )) {
                    put(key, value)
                }
            }
            .build()
        val request = OneTimeWorkRequest.Builder(SendMailWorker::class.java)
            .setInputData(inputData)
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build(),
            )
            .build()

        // KEEP ignores a second send for the same messageId while one is still queued or running,
        // and stopSendMail cancels by this same name.
        workManager.enqueueUniqueWork("SENDING_MAIL_$messageId", ExistingWorkPolicy.KEEP, request)
            .result
    }

    override fun enqueueAttachmentCleanup(
        account: AccountId,
        folder: String,
        messageIds: List<String>,
    ) {
        // One cleanup request per batch of at most 100 message ids
        val savedMessageIds = messageIds.windowed(100, 100, true)
        // Because partial windows are allowed, the last chunk keeps the remainder: 250 ids give
        // chunks of 100, 100 and 50, and an empty list enqueues nothing.
        for (chunk in savedMessageIds) {
            val data = Data.Builder()
                .apply {
                    for ((key, value) in listOf(
                        "key_account_parameter" to account.id,
                        "key_folderPath_parameter" to folder,
                        "key_messageIds_parameter" to chunk.toTypedArray(),
                    )) {
                        put(key, value)
                    }
                }
                .build()

            val request = OneTimeWorkRequest.Builder(AttachmentCleanupWorker::class.java).setInputData(data).build()

            // Every chunk for an account shares one name, and APPEND puts each behind the earlier
            // ones, so they run one at a time in order. Under WorkManager's APPEND rules, a failed
            // or cancelled earlier chunk also fails or cancels the chunks queued after it.
            workManager.enqueueUniqueWork("ATTACHMENT_CLEANUP_$account", ExistingWorkPolicy.APPEND, request)
                .result
        }
    }


    override fun enqueueFolderListLoad(accountId: AccountId) {
        val data =
            Data.Builder()
                .apply {
                    for ((key, value) in listOf(
                        "account" to accountId.id,
                    )) {
                        put(key, value)
                    }
                }
                .build()

        val request =
            OneTimeWorkRequest.Builder(RefreshFolderListWorker::class.java)
                .setInputData(data)
                .setConstraints(
                    Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build(),
                )
                .build()

        // REPLACE cancels any folder list load for this account that is still queued or running
        // and starts this one instead.
        workManager.enqueueUniqueWork("FOLDER_LIST_LOAD_$accountId", ExistingWorkPolicy.REPLACE, request)
            .result
    }

    /**
     * Runs the notification work expedited when quota allows and otherwise as ordinary work.
     * Linear backoff makes retries wait 10 s, then 20 s, then 30 s, and so on.
     */
    override fun enqueueNewMailNotification(model: MessageReference) {
        val inputData =
            Data.Builder()
                .apply {
                    for ((key, value) in listOf(
                        "messageId" to model.messageId,
                        "folderPath" to model.folderPath,
                        "accountHash" to model.accountHash,
                        "timestamp" to model.timestamp,
                    )) {
                        put(key, value)
                    }
                }
                .build()

        val workerWithInput =
            OneTimeWorkRequest.Builder(NewMailNotificationWorker::class.java)
                .setInputData(inputData)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setBackoffCriteria(
                    BackoffPolicy.LINEAR,
                    10000L,
                    TimeUnit.MILLISECONDS,
                )
                .build()

        // The name pairs the account hash with the messageId, so a repeat for the same message
        // replaces the pending one while other messages keep their own entries.
        workManager.enqueueUniqueWork(
            "NEW_MAIL_NOTIFICATION_${model.accountHash}_${model.messageId}",
            ExistingWorkPolicy.REPLACE,
            workerWithInput,
        )
            .result
    }

    /**
     * Reaches the load only because it builds the same INITIAL_LOAD_ name as scheduleInitialLoad
     * and isInitialLoadRunning.
     */
    override fun cancelInitialLoad(account: AccountId) {
        workManager.cancelUniqueWork("INITIAL_LOAD_$account")
    }

    /**
     * Returns LiveData for this request's own id, not for the whole unique chain, so observers
     * follow only the push enqueued by this call.
     */
    override fun pushLocalDraft(account: AccountId, draftMailId: String): LiveData<WorkInfo> {
        Timber.tag("PUSH_DRAFT").d("Starting push local draft worker for $draftMailId")

        val inputData = Data.Builder()
            .apply {
                for ((key, value) in listOf(
                    "accountId" to account.id,
                    "draftMailId" to draftMailId,
                )) {
                    put(key, value)
                }
            }
            .build()

        val workerWithInput =
            OneTimeWorkRequest.Builder(PushLocalDraftsWorker::class.java)
                .setInputData(inputData)
                .setConstraints(
                    Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                )
                .build()

        // APPEND_OR_REPLACE queues this push behind an earlier push of the same draft, but starts
        // a new chain if that earlier push failed or was cancelled.
        workManager.enqueueUniqueWork(
            "PUSH_LOCAL_DRAFT_ID_$draftMailId",
            ExistingWorkPolicy.APPEND_OR_REPLACE,
            workerWithInput
        ).result

        return workManager.getWorkInfoByIdLiveData(workerWithInput.id)
    }

    override fun stopSendMail(messageId: String) {
        workManager.cancelUniqueWork("SENDING_MAIL_$messageId")
    }

    override fun stopPushLocalDraft(draftMailId: String) {
        Timber.tag("PUSH_DRAFT").d("Stopping push local draft worker for $draftMailId")

        // Uses the same PUSH_LOCAL_DRAFT_ID_ name as pushLocalDraft, so it cancels every push
        // still chained for that draft.
        workManager.cancelUniqueWork("PUSH_LOCAL_DRAFT_ID_$draftMailId")
    }

    override fun cancelAttachmentAccountCleanup(account: AccountId) {
        // Matches the name used by enqueueAttachmentAccountCleanup.
        workManager.cancelUniqueWork("ATTACHMENT_ACCOUNT_CLEANUP_$account")
    }

    /**
     * KEEP enqueues the migration only when no migration under this name is still pending or
     * running.
     */
    override fun enqueueRealmToRoomMigration() {
        workManager.enqueueUniqueWork(
            "REALM_TO_ROOM_MIGRATION_WORKER",
            ExistingWorkPolicy.KEEP,
            OneTimeWorkRequest.Builder(RealmToRoomMigrationWorker::class.java).build(),
        ).result
    }

    /**
     * The load waits for an unmetered network and a battery that is not low. REPLACE restarts it
     * from scratch if one is already queued or running for the account, and resetInitialLoadFlags
     * reaches the worker as a Boolean.
     */
    override fun scheduleInitialLoad(
        account: AccountId,
        resetInitialLoadFlags: Boolean,
    ) {
        Timber.w("Scheduling INITIAL LOAD worker")
        val data =
            Data.Builder()
                .apply {
                    for ((key, value) in listOf(
                        "account" to account.id,
                        "resetInitialLoadFlags" to resetInitialLoadFlags,
                    )) {
                        put(key, value)
                    }
                }
                .build()

        val request =
            OneTimeWorkRequest.Builder(InitialLoadWorker::class.java)
                .setInputData(data)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiresBatteryNotLow(true)
                        .setRequiredNetworkType(NetworkType.UNMETERED)
                        .build(),
                )
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10000L, TimeUnit.MILLISECONDS)
                .build()

        workManager.enqueueUniqueWork("INITIAL_LOAD_$account", ExistingWorkPolicy.REPLACE, request)
            .result
    }

    /**
     * REPLACE drops any pending cleanup for the account, so only the latest request runs.
     */
    override fun enqueueAttachmentAccountCleanup(account: AccountId) {
        val data = Data.Builder()
            .apply {
                for ((key, value) in listOf(
                    "key_account_parameter" to account.id,
                )) {
                    put(key, value)
                }
            }
            .build()

        val request =
            OneTimeWorkRequest.Builder(AttachmentAccountCleanupWorker::class.java)
                .setInputData(data)
                .build()

        workManager.enqueueUniqueWork("ATTACHMENT_ACCOUNT_CLEANUP_$account", ExistingWorkPolicy.REPLACE, request)
            .result
    }

    /**
     * Takes the first list the LiveData emits for the INITIAL_LOAD_ name and returns true if any
     * entry is ENQUEUED or RUNNING. Blocked or finished work, an empty list or no emission all
     * give false.
     */
    override suspend fun isInitialLoadRunning(accountId: AccountId): Boolean {
        return workManager.getWorkInfosForUniqueWorkLiveData("INITIAL_LOAD_$accountId").asFlow()
            .firstOrNull()?.any { it.state == WorkInfo.State.ENQUEUED || it.state == WorkInfo.State.RUNNING } ?: false
    }

    override fun enqueueAttachmentDownload(
        account: AccountId,
        folder: String,
        messageId: String,
        attachmentIndexes: List<Int>,
        saveToPhoneStorage: Boolean,
    ): LoadResult<Unit> {
        // The indexes go in through toIntArray because Data holds primitive arrays, not Kotlin
        // lists.
        val inputData = Data.Builder()
            .apply {
                for ((key, value) in listOf(
                    "key_account_parameter" to account.id,
                    "key_folderPath_parameter" to folder,
                    "key_messageId_parameter" to messageId,
                    "key_attachmentIndexes_parameter" to attachmentIndexes.toIntArray(),
                    "key_attachmentSaveToPhoneStorage_parameter" to saveToPhoneStorage,
                )) {
                    put(key, value)
                }
            }
            .build()

        val request = OneTimeWorkRequest.Builder(AttachmentDownloadWorker::class.java).setInputData(inputData).build()

        // The millisecond timestamp gives each call its own name in practice, so APPEND usually
        // starts a fresh chain and separate downloads of one message do not wait on each other.
        // Two calls in the same millisecond would chain.
        val timestamp= System.currentTimeMillis()
        workManager.enqueueUniqueWork("ATTACHMENT_DOWNLOAD_${account}_${messageId}_$timestamp", ExistingWorkPolicy.APPEND, request)
            .result

        // Success only means the request was handed to WorkManager; the outcome of the download is
        // not awaited.
        return LoadResult.Success(Unit)
    }
}
