package app.migration2

import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import androidx.work.Data

import app.loadstate.LoadResult

import de.h_2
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

import pc.E_2

import java.util.concurrent.TimeUnit

import u3.F_2
import u3.G_2
import u3.O_2
import u3.P_2
import u3.d_2
import u3.j_2
import u3.k_2
import u3.x_2
import u3.z_2
import u3.a_2

class WorkMailScheduler(
    private val workManager: P_2,
) : BackgroundWorkManager {

    override fun scheduleBackgroundRefresh() {
        // The refresh runs with a period of 1 hour.
        val refreshWorker =
            G_2.a_2(RefreshBackgroundWorker::class.java, 1, TimeUnit.HOURS)
                .j(
                    d_2.a_2()
                        .a(),
                )
                .b()

        // REFRESH_WORKER is one fixed name with KEEP, so calling this again passes the same name
        // and policy each time.
        workManager.g("REFRESH_WORKER", j_2.KEEP, refreshWorker)

    }

    override fun enqueueSendMail(
        account: AccountId,
        messageId: String,
        replyOfMailId: String?,
        forwardOfMailId: String?,
    ) {
        val inputData = Data.Builder()
            .apply {
                // These keys are what the worker reads back. replyOfMailId and forwardOfMailId may
                // be null and are put either way.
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
        val request = z_2.a_2(SendMailWorker::class.java)
            .n(inputData)
            .j(
                d_2.a_2()
                    .b(x_2.CONNECTED)
                    .a(),
            )
            .b()

        // Each message id gets its own name, so sends of different messages do not share a name.
        workManager.b("SENDING_MAIL_$messageId", k_2.KEEP, request)
            .a()
    }

    override fun enqueueAttachmentCleanup(
        account: AccountId,
        folder: String,
        messageIds: List<String>,
    ) {
        // One cleanup request per batch of at most 100 message ids
        val savedMessageIds = messageIds.windowed(100, 100, true)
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

            val request = z_2.a_2(AttachmentCleanupWorker::class.java).n(data).b()

            // The name is the same for every batch of an account, and each batch is enqueued with
            // APPEND.
            workManager.b("ATTACHMENT_CLEANUP_$account", k_2.APPEND, request)
                .a()
        }
    }


    override fun enqueueFolderListLoad(accountId: AccountId) {
        val data =
            Data.Builder()
                .apply {
                    // This worker takes the account under "account", not "key_account_parameter"
                    // as the attachment and send workers do.
                    for ((key, value) in listOf(
                        "account" to accountId.id,
                    )) {
                        put(key, value)
                    }
                }
                .build()

        val request =
            z_2.a_2(RefreshFolderListWorker::class.java)
                .n(data)
                .j(
                    d_2.a_2().b(x_2.CONNECTED).a(),
                )
                .b()

        // FOLDER_LIST_LOAD_ interpolates the AccountId object, not its accountId string.
        workManager.b("FOLDER_LIST_LOAD_$accountId", k_2.REPLACE, request)
            .a()
    }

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
            z_2.a_2(NewMailNotificationWorker::class.java)
                .n(inputData)
                .k(F_2.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .i(
                    a_2.LINEAR,
                    10000L,
                    TimeUnit.MILLISECONDS,
                )
                .b()

        // The name includes both the account hash and the message id, so notifications for
        // different messages do not share a name.
        workManager.b(
            "NEW_MAIL_NOTIFICATION_${model.accountHash}_${model.messageId}",
            k_2.REPLACE,
            workerWithInput,
        )
            .a()
    }

    override fun cancelInitialLoad(account: AccountId) {
        // The name must match the one used in scheduleInitialLoad.
        workManager.d("INITIAL_LOAD_$account")
    }

    override fun pushLocalDraft(account: AccountId, draftMailId: String): LiveData<O_2> {
        Df.a_2.a.k("PUSH_DRAFT").a("Starting push local draft worker for $draftMailId")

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
            z_2.a_2(PushLocalDraftsWorker::class.java)
                .n(inputData)
                .j(
                    d_2.a_2().b(x_2.CONNECTED).a()
                )
                .b()

        // stopPushLocalDraft cancels by this same name.
        workManager.b(
            "PUSH_LOCAL_DRAFT_ID_$draftMailId",
            k_2.KEEP,
            workerWithInput
        ).a()

        // The returned LiveData follows the request built in this call.
        return workManager.k(workerWithInput.a())
    }

    override fun stopPushLocalDraft(draftMailId: String) {
        Df.a_2.a.k("PUSH_DRAFT").a("Stopping push local draft worker for $draftMailId")

        // The name must match the one used in pushLocalDraft.
        workManager.d("PUSH_LOCAL_DRAFT_ID_$draftMailId")
    }

    override fun cancelAttachmentAccountCleanup(account: AccountId) {
        // The name must match the one used in enqueueAttachmentAccountCleanup.
        workManager.d("ATTACHMENT_ACCOUNT_CLEANUP_$account")
    }

    override fun enqueueRealmToRoomMigration() {
        workManager.b(
            "REALM_TO_ROOM_MIGRATION_WORKER",
            k_2.KEEP,
            z_2.a_2(RealmToRoomMigrationWorker::class.java).b(),
        ).a()
    }

    override fun scheduleInitialLoad(
        account: AccountId,
        resetInitialLoadFlags: Boolean,
    ) {
        Df.a_2.a.h("Scheduling INITIAL LOAD worker")
        val data =
            Data.Builder()
                .apply {
                    // resetInitialLoadFlags is passed to the worker as a Boolean value.
                    for ((key, value) in listOf(
                        "account" to account.id,
                        "resetInitialLoadFlags" to resetInitialLoadFlags,
                    )) {
                        put(key, value)
                    }
                }
                .build()

        val request =
            z_2.a_2(InitialLoadWorker::class.java)
                .n(data)
                .j(
                    d_2.a_2()
                        .c(true)
                        .b(x_2.UNMETERED)
                        .a(),
                )
                .i(a_2.LINEAR, 10000L, TimeUnit.MILLISECONDS)
                .b()

        workManager.b("INITIAL_LOAD_$account", k_2.REPLACE, request)
            .a()
    }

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
            z_2.a_2(AttachmentAccountCleanupWorker::class.java)
                .n(data)
                .b()

        workManager.b("ATTACHMENT_ACCOUNT_CLEANUP_$account", k_2.REPLACE, request)
            .a()
    }

    /**
     * An initial load counts as running only while its work is ENQUEUED or RUNNING. A null result
     * counts as not running.
     */
    override suspend fun isInitialLoadRunning(accountId: AccountId): Boolean {
        // The name must match scheduleInitialLoad and cancelInitialLoad. All three interpolate the
        // AccountId object itself, not its accountId string.
        return h_2.x(
            workManager.m("INITIAL_LOAD_$accountId").asFlow(),
        )?.any { it.a() == O_2.c_2.ENQUEUED || it.a() == O_2.c_2.RUNNING } ?: false
    }

    override fun enqueueAttachmentDownload(
        account: AccountId,
        folder: String,
        messageId: String,
        attachmentIndexes: List<Int>,
        saveToPhoneStorage: Boolean,
    ): LoadResult<Unit> {
        val inputData = Data.Builder()
            .apply {
                for ((key, value) in listOf(
                    "key_account_parameter" to account.id,
                    "key_folderPath_parameter" to folder,
                    "key_messageId_parameter" to messageId,
                    "key_attachmentIndexes_parameter" to E_2.h1(attachmentIndexes),
                    "key_attachmentSaveToPhoneStorage_parameter" to saveToPhoneStorage,
                )) {
                    put(key, value)
                }
            }
            .build()

        val request = z_2.a_2(AttachmentDownloadWorker::class.java).n(inputData).b()

        val timestamp= System.currentTimeMillis()
        // The timestamp makes the name differ per call, so downloads of the same message get
        // separate names unless two calls land in the same millisecond.
        workManager.b("ATTACHMENT_DOWNLOAD_${account}_${messageId}_$timestamp", k_2.APPEND, request)
            .a()

        return LoadResult.Success(Unit)
    }
}
