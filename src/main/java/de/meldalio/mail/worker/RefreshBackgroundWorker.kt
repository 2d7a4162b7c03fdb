/*
 * A WorkManager job that either runs the Realm-to-Room migration, when the Synchronizer probe
 * reports it is needed, or otherwise refreshes all mail by collecting the refresh-all flow from
 * the paged mail repository to completion before reporting success. getForegroundInfo supplies the
 * sync notification from the notification repository when the job runs in the foreground.
 */
package de.meldalio.mail.worker

import logging.Logger
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.migration2.RealmToRoomMigration
import kotlinx.coroutines.flow.collect
import mail.notification.NotificationRepository
import mail.sync.PagedMailRepository
import mail.sync.RepositoryRequest
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import sync.Synchronizer

/**
 * Refreshes mail periodically in background
 */
class RefreshBackgroundWorker(
    context: Context,
    params: WorkerParameters) : CoroutineWorker(context, params), KoinComponent {

    private val syncService by inject<PagedMailRepository>()
    private val migrationChecker by inject<Synchronizer>()
    private val mailboxStore by inject<NotificationRepository>()

    private val roomMigrator = RealmToRoomMigration(this)

    override suspend fun doWork(): Result {

        // A true probe returns the migration's own result directly, so no mail refresh happens in
        // the same run.
        if( migrationChecker.probe() ) {
            Logger.appLogger.info("Realm migration needed, running migration inline")
            return roomMigrator.runMigration()
        }

        // do refresh
        Logger.appLogger.verbose("Performing periodic refresh")

        val refreshFlow = syncService.observeMailsFor(RepositoryRequest.RefreshAllKey.INSTANCE)
        // Success is returned only after collect() returns for this refresh-all flow.
        refreshFlow.collect()

        Logger.appLogger.debug("should return success now and start with enqueue for next")
        return Result.success()
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        return mailboxStore.buildSyncNotification()
    }
}
