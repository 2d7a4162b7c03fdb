package de.meldalio.mail.worker

import logging.Logger
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.attachments.KeyValueStore
import app.migration2.RealmToRoomMigration
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import sync.Synchronizer

/**
 * Performs the Realm-to-Room database migration as a standalone WorkManager job.
 */
class RealmToRoomMigrationWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params), KoinComponent {

    private val migrationChecker by inject<Synchronizer>()

    private val nonPersistentSettings by inject<KeyValueStore>()

    private val roomMigrator = RealmToRoomMigration(this)

    override suspend fun doWork(): Result {

        // check if migration really needed
        if (!migrationChecker.probe()) {
            Logger.appLogger.info("Migration not needed, skipping")
            // A false probe ends the job as succeeded, so WorkManager neither retries it nor keeps
            // it pending; the migration screen hears that it has finished.
            nonPersistentSettings.put("realm_migration_finished", true)
            return Result.success()
        }

        // The worker returns whatever the migration reports, so a failure or retry from it goes
        // straight to WorkManager.
        return roomMigrator.runMigration()
    }

}
