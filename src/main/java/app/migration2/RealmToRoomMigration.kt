/*
 * Runs a data migration inside a background worker and turns the synchronizer's outcome into a
 * WorkManager result. The collect call reports log messages and progress through two callbacks.
 * Each progress report starts an async job that posts a foreground notification and stores the
 * completed fraction. runMigration owns the list of those jobs and awaits them before clearing
 * notifications and checking the result. An error result is recorded and returns failure; anything
 * else returns success.
 */
package app.migration2

import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import app.attachments.KeyValueStore
import app.loadstate.LoadResult
import logging.Logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import mail.notification.NotificationRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import sync.Synchronizer

class RealmToRoomMigration(
    private val worker: CoroutineWorker
) : KoinComponent {
    private val migrationService: Synchronizer by inject()
    private val notificationHelper: NotificationRepository by inject()
    private val analytics: KeyValueStore by inject()
    private val ioScope: CoroutineDispatcher by inject(named("IODispatcher"))

    private fun logInfo(message: String) {
        Logger.appLogger.info(message)
    }

    // Each progress update runs on the IO dispatcher; the jobs are awaited before the migration finishes.
    private fun launchProgressJob(
        progressJobs: MutableList<Deferred<Unit>>,
        progress: Int,
        max: Int
    ) {
        progressJobs.add(CoroutineScope(ioScope).async {
            Logger.appLogger.info("Migration progress: $progress/$max")
            try {
                val foregroundInfo = notificationHelper.buildProgressNotification(max, progress)
                // Both catches only log, so a failed foreground request never stops the migration,
                // and the progress value below is still stored.
                worker.setForeground(foregroundInfo)
            } catch (e: IllegalStateException) {
                Logger.appLogger.error("Cannot start foreground service (app in background): ${e.message}")
            } catch (e: Exception) {
                Logger.appLogger.error("Failed to set foreground: ${e.message}")
            }
            // Stores the fraction done; for example, progress 30 with max 120 stores 0.25.
            analytics.put("realm_migration_progress", progress.toFloat() / max)
        })
    }

    suspend fun runMigration(): ListenableWorker.Result {
        Logger.appLogger.debug("Starting Realm to Room migration")

        val progressJobs = mutableListOf<Deferred<Unit>>()

        val result = migrationService.collect(
            requestInfo = { message -> logInfo(message) },
            requestForegroundMode = { progress, max -> launchProgressJob(progressJobs, progress, max) }
        )

        // Waits for every job added during collect, so progress notifications are posted before
        // clearAll runs.
        progressJobs.awaitAll()

        try {
            // A failure here is only logged and does not change the migration result.
            notificationHelper.clearAll()
            Logger.appLogger.info("Migration completion notification shown")
        } catch (e: Exception) {
            Logger.appLogger.error("Failed to show migration completion notification: ${e.message}")
        }

        // Only LoadResult.Error counts as failure; any other result type falls through to success.
        if (result is LoadResult.Error) {
            Logger.appLogger.warn("Realm to Room migration failed: $result")
            analytics.put("realm_migration_failed", true)
            return ListenableWorker.Result.failure()
        }

        Logger.appLogger.debug("Realm to Room migration completed successfully")
        analytics.put("realm_migration_finished", true)
        return ListenableWorker.Result.success()
    }
}
