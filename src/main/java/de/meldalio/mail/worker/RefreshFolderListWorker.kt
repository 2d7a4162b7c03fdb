/*
 * A one-shot WorkManager job that refreshes the folder tree of a single account, named by the
 * "account" string in its input data. doWork turns that string into an account id and, if it is
 * present and not empty, collects the repository's folder-list flow to completion.
 * getForegroundInfo reads the same input on its own to build an account-specific sync
 * notification, falling back to a generic one. Neither method depends on the other having run
 * first.
 */
package de.meldalio.mail.worker

import logging.Logger
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import account.toAccountId
import app.loadstate.LoadResult
import kotlinx.coroutines.flow.collect
import mail.notification.NotificationRepository
import mail.sync.AccountRepository
import mail.sync.PagedMailRepository
import mail.sync.RepositoryRequest
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Refreshes the folderlist (folder tree) once.
 */
class RefreshFolderListWorker(
    context: Context,
    private val params: WorkerParameters) : CoroutineWorker(context, params), KoinComponent {

    private val syncService by inject<PagedMailRepository>()
    private val mailboxStore by inject<NotificationRepository>()
    private val folderListRepository by inject<AccountRepository>()

    override suspend fun doWork(): Result {

        // do refresh
        Logger.appLogger.verbose("Performing one time refresh")

        //load folders for account
        val accountIdString = params.inputData.getString("account")
        val accountId = accountIdString?.toAccountId()

        // A missing key or an empty id skips the refresh, but the job still returns success, so
        // WorkManager does not retry it.
        accountId?.let {
            if (!it.isEmpty) {
                val refreshFlow = syncService.observeMailsFor(RepositoryRequest.FolderListKey(accountId))
                refreshFlow.collect()
            }
        }


        Logger.appLogger.debug("should return success now and start with enqueue for next")
        return Result.success()
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        val accountId = params.inputData.getString("account")
        if(!accountId.isNullOrEmpty()) {
            val accountSettings = folderListRepository.getAccountSettings(accountId.toAccountId())
            // Any non-Success load result, like a missing or empty input, drops through to the
            // generic notification below.
            if (accountSettings is LoadResult.Success) {
                return mailboxStore.createForegroundInfo(accountSettings.data.formattedAccountId).let { ForegroundInfo(it.notificationId, it.notification, 1) }
            }
        }
        // no account settings available: fall back to a generic notification
        val syncNotification = mailboxStore.createForegroundInfo(null)
        // 1 = data sync foreground service type
        return ForegroundInfo(syncNotification.notificationId, syncNotification.notification, 1)
    }
}
