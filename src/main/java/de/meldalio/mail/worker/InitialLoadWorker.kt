/*
 * WorkManager job that runs the first mail load for an account, after a Realm-to-Room migration
 * when one is needed. It reads the account and a reset flag from the input, fetches the
 * initial-load configuration from ISpica, and passes that configuration's bodies setting to
 * PagedMailRepository.fetchMailPage. Missing configuration and load errors both return retry.
 * getForegroundInfo supplies a data-sync notification for the account, so the job can run in the
 * foreground.
 */
package de.meldalio.mail.worker

import account.toAccountId
import android.content.Context
import android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.loadstate.LoadResult
import logging.Logger
import app.migration2.RealmToRoomMigration
import de.meldalio.mail.spica.api.ISpica
import kotlinx.coroutines.CancellationException
import mail.notification.NotificationRepository
import model.InitialLoadPreferences
import mail.sync.AccountRepository
import mail.sync.PagedMailRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import sync.Synchronizer

class InitialLoadWorker(
    ctx: Context,
    private val params: WorkerParameters,
) : CoroutineWorker(ctx, params), KoinComponent {
    private val loadRepository: PagedMailRepository by inject()
    private val spica: ISpica by inject()
    private val syncRepository: NotificationRepository by inject()
    private val accountRepository: AccountRepository by inject()
    private val migration: Synchronizer by inject()
    /**
     * The migration object is given this worker when the worker is created.
     */
    private val migrator = RealmToRoomMigration(this)

    override suspend fun doWork(): Result {
        try {
            Logger.logInfo("Doing INITIAL LOAD work")

            // When probe() reports true, the migration runs inside this job before any loading.
            if (migration.probe()) {
                Logger.logDebug("Realm migration needed, running migration inline")

                val migrationResult = migrator.runMigration()
                // Only a result equal to Result.failure() stops the job. Any other result,
                // including retry, lets the load continue.
                if (migrationResult == Result.failure()) {
                    Logger.warn("NewMailNotificationWorker: Migration failed, cannot proceed with notification")
                    return Result.failure(
                        workDataOf(
                            "Error"
                                    to "Realm to Room migration failed"
                        )
                    )
                }
            }

            val account = params.inputData.getString("account")
            val resetInitialLoadFlags = params.inputData.getBoolean("resetInitialLoadFlags", false)
            // Without an account there is nothing to load, so the job reports success and
            // WorkManager does not retry it.
            if (account.isNullOrEmpty()) {
                return Result.success()
            }
            // The configuration is needed first because its bodies value goes into the page fetch.
            // Any answer other than LoadResult.Success returns retry.
            val initialLoadConfigurationResponse = spica.getInitialLoadConfiguration()
            if (initialLoadConfigurationResponse is LoadResult.Success) {
                val initialLoadConfiguration = initialLoadConfigurationResponse.data as InitialLoadPreferences

                val loadResult =
                    loadRepository.fetchMailPage(
                        account.toAccountId(),
                        resetInitialLoadFlags,
                        initialLoadConfiguration.bodies,
                    )
                // Any result that is not LoadResult.Error counts as finished, and the account is
                // put into the output data.
                return if (loadResult is LoadResult.Error) {
                    Logger.logError(loadResult.exception, "Failed initial load")
                    Result.retry()
                } else {
                    Result.success(workDataOf("result" to "Finished initial load for $account"))
                }
            } else {
                return Result.retry()
            }
        } catch (e: CancellationException) {
            Logger.withTag("InitialLoad").error(e)
            throw e
        } finally {
            // Because this is a finally block, the warning is logged on every exit, successful
            // runs included.
            Logger.withTag("InitialLoad").warn("InitialLoad was stopped.")
        }
    }

    /**
     * When an account is given and its settings load, the notification is built from its
     * formattedAccountId. Both paths declare the data-sync foreground service type.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        val account = params.inputData.getString("account")
        if (!account.isNullOrEmpty()) {
            val accountSettingsResult =
                accountRepository.getAccountSettings(account.toAccountId())
            if (accountSettingsResult is LoadResult.Success) {
                return syncRepository.createForegroundInfo(accountSettingsResult.data.formattedAccountId).let { ForegroundInfo(it.notificationId, it.notification, FOREGROUND_SERVICE_TYPE_DATA_SYNC) }
            }
        }
        // This fallback covers a missing account and a failed settings lookup, and builds the
        // notification without an account id.
        val initialLoadNotification = syncRepository.createForegroundInfo(null)
        return ForegroundInfo(
            initialLoadNotification.notificationId,
            initialLoadNotification.notification,
            FOREGROUND_SERVICE_TYPE_DATA_SYNC,
        )
    }
}
