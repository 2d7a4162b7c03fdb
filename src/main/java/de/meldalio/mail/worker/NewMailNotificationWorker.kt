/*
 * Shows a notification for one new mail as a WorkManager job. It reads the message id, folder
 * path, account hash and timestamp from the input data, runs the storage migration first if it is
 * needed, and then asks the injected NotificationRepository to display the message. The
 * NotificationResult decides the outcome: NotAllowed fails at once, Error retries up to a limit,
 * and Displayed succeeds with the message id and account in the output. getForegroundInfo builds
 * the foreground notification from the same account hash.
 */
package de.meldalio.mail.worker

import android.content.Context
import android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import logging.Logger
import app.migration2.RealmToRoomMigration
import mail.notification.NotificationRepository
import mail.notification.MessageReference
import mail.notification.NotificationResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import sync.Synchronizer

class NewMailNotificationWorker(
    context: Context,
    private val workerParams: WorkerParameters
): CoroutineWorker(context, workerParams), KoinComponent {

    private val notificationService: NotificationRepository by inject()

    // Realm migration dependencies
    private val syncer: Synchronizer by inject()

    /**
     * Created once for each worker instance, but only run when syncer.probe() reports that a
     * migration is needed.
     */
    private val realmToRoomMigration = RealmToRoomMigration(this)

    override suspend fun doWork(): Result {
        val messageID = workerParams.inputData.getString("messageId")
        val folderPath = workerParams.inputData.getString("folderPath")
        val accountHash = workerParams.inputData.getString("accountHash")
        // When the key is missing, the timestamp falls back to the time the worker runs, not the
        // time the mail arrived.
        val timeMs = workerParams.inputData.getLong(
            "timestamp",
            System.currentTimeMillis()
        )

        // Check if Realm migration is needed and run it inline if necessary
        val needsMigration = syncer.probe()
        // The migration runs before the input check, so a job with bad input can still trigger it.
        // A failed migration returns failure, which WorkManager does not retry.
        if (needsMigration) {
            Logger.info("Realm migration needed, running migration inline")
            val migrationResult = realmToRoomMigration.runMigration()
            if (migrationResult == Result.failure()) {
                Logger.error("NewMailNotificationWorker: Migration failed, cannot proceed with notification")
                return Result.failure(
                    workDataOf("Error" to "Realm to Room migration failed")
                )
            }
        }

        Logger.debug("Starting NewMailNotificationWorker ($messageID - $folderPath - $accountHash) - Attempt ${this.runAttemptCount + 1}")

        // Missing input cannot change between attempts, so the job fails instead of retrying.
        if (messageID.isNullOrEmpty() || folderPath.isNullOrEmpty() || accountHash.isNullOrEmpty()) {
            Logger.error("NewMailNotificationWorker: Invalid input parameters")
            return Result.failure(workDataOf("Error" to "One of the input params is null or empty"))
        }

        val messageReference = MessageReference(
            accountHash = accountHash,
            folderPath = folderPath,
            messageId = messageID,
            timestamp = timeMs
        )

        val result = notificationService.showNotification(messageReference)
        return when (result) {
            NotificationResult.NotAllowed -> {
                Logger.warn("NewMailNotificationWorker: Notifications not allowed for account $accountHash")
                Result.failure(workDataOf("Error" to "Showing notifications is not allowed"))
            }
            NotificationResult.Error -> {
                // runAttemptCount starts at 0, so runs 0 to 4 return retry and the sixth run
                // (count 5) gives up. For example, the first error logs "attempt 1/5".
                if (runAttemptCount >= 5) {
                    Logger.error("NewMailNotificationWorker: Failed after 5 attempts for message $messageID")
                    Result.failure(
                        workDataOf(
                            "Message ID" to messageID,
                            "Error" to "Exceeded retry count"
                        )
                    )
                } else {
                    Logger.warn("NewMailNotificationWorker: Error occurred, will retry (attempt ${runAttemptCount + 1}/5)")
                    Result.retry()
                }
            }
            NotificationResult.Displayed -> {
                Logger.debug("NewMailNotificationWorker: Successfully displayed notification for message $messageID")
                Result.success(
                    workDataOf(
                        "Message ID" to messageID,
                        "Account" to accountHash
                    )
                )
            }
        }
    }

    /**
     * The account hash is not checked here, so a missing key passes null to createForegroundInfo.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        val accountHash = workerParams.inputData.getString("accountHash")
        val foregroundInfo = notificationService.createForegroundInfo(accountHash)
        return ForegroundInfo(
            foregroundInfo.notificationId,
            foregroundInfo.notification,
            FOREGROUND_SERVICE_TYPE_DATA_SYNC
        )
    }
}
