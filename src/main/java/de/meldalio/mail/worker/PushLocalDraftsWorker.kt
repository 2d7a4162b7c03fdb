/*
 * Pushes one locally stored draft for an account as a WorkManager job. The job is registered with
 * WorkerRegistry for the whole run. The draft id and account id come from the input data, and the
 * push itself is done by MailRepository.markFolderSynced, whose LoadResult chooses between
 * success, retry and failure. getForegroundInfo loads the account settings through
 * AccountRepository to build an account-specific foreground notification, and uses a general one
 * when that is not possible.
 */
package de.meldalio.mail.worker

import android.content.Context
import android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.attachments.WorkerRegistry
import app.attachments.WorkerType
import app.loadstate.AccountIds
import app.loadstate.LoadResult
import account.toAccountId
import logging.Logger
import mail.notification.NotificationRepository
import mail.sync.AccountRepository
import mail.sync.MailRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PushLocalDraftsWorker(
    context: Context,
    private val workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams), KoinComponent {

    private val draftSyncer: MailRepository by inject()

    private val workTracker: WorkerRegistry by inject()

    private val notificationService: NotificationRepository by inject()

    private val draftRepository: AccountRepository by inject()

    override suspend fun doWork(): Result {
        // A missing key maps to the empty account id, so the single equality check below covers
        // both absent and empty ids.
        val accountId = workerParams.inputData.getString("accountId")?.toAccountId()
            ?: AccountIds.emptyAccountId()
        val draftId: String? = workerParams.inputData.getString("draftMailId")

        Logger.tag("PUSH_DRAFT").debug("Starting work for $draftId")

        // Bad input returns success, so the job ends quietly without being marked failed or
        // retried.
        if (accountId == AccountIds.emptyAccountId() || draftId.isNullOrEmpty()) {
            return Result.success()
        }

        try {
            // Registration happens inside the try, so the finally block unregisters the draft on
            // every outcome, including exceptions.
            workTracker.startWorker(WorkerType.PushLocalDraftWorker, draftId)
            return when (val result = draftSyncer.markFolderSynced(accountId, draftId)) {
                is LoadResult.Success -> {
                    Logger.tag("PUSH_DRAFT").debug("Ending work for $draftId (SUCCESS)")
                    Result.success(workDataOf("result" to result.data))
                }

                // draft was deleted locally
                LoadResult.Error(null, null) -> {
                    Logger.tag("PUSH_DRAFT").debug("Ending work for $draftId (SUCCESS - deleted locally)")
                    Result.success()
                }

                else -> {
                    // runAttemptCount starts at 0, so runs 0, 1 and 2 retry and the fourth run
                    // (count 3) fails.
                    if (runAttemptCount < 3) {
                        Logger.tag("PUSH_DRAFT").debug("Ending work for $draftId (RETRY)")
                        Result.retry()
                    } else {
                        Logger.tag("PUSH_DRAFT").debug("Ending work for $draftId (FAILED)")
                        Result.failure()
                    }
                }
            }
        } finally {
            workTracker.finishWorker(WorkerType.PushLocalDraftWorker, draftId)
        }
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        val accountId = workerParams.inputData.getString("accountId")?.toAccountId()
        // Only a non-empty id whose settings load as Success gets an account-specific
        // notification. Every other case falls through to the general one.
        if (accountId != null && accountId != AccountIds.emptyAccountId()) {
            val accountSettings = draftRepository.getAccountSettings(accountId)
            if (accountSettings is LoadResult.Success) {
                val formattedAccountId = accountSettings.data.formattedAccountId
                return notificationService.createForegroundInfo(formattedAccountId).let { ForegroundInfo(it.notificationId, it.notification, FOREGROUND_SERVICE_TYPE_DATA_SYNC) }
            }
        }

        // return general notification instead when no account was found
        val foregroundInfo = notificationService.createForegroundInfo(null)
        return ForegroundInfo(
            foregroundInfo.notificationId,
            foregroundInfo.notification,
            FOREGROUND_SERVICE_TYPE_DATA_SYNC
        )
    }
}
