package app.realm.migration

import android.os.StatFs
import androidx.room.withTransaction
import app.loadstate.LoadResult
import de.meldalio.mail.localstorage.model.Account
import de.meldalio.mail.localstorage.model.AccountHistory
import de.meldalio.mail.localstorage.model.AppSetting
import de.meldalio.mail.localstorage.model.Folder
import de.meldalio.mail.localstorage.model.Interaction
import de.meldalio.mail.localstorage.model.Mail
import de.meldalio.mail.localstorage.model.StorageInfo
import de.meldalio.mail.localstorage.model.Widget
import de.meldalio.mail.localstorage.room.AppDatabase
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.ext.query
import java.io.File
import kotlin.math.ceil
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import sync.Synchronizer

/**
 * Handles the migration of data from Realm to Room.
 *
 * It collects data from a Realm instance and inserts it into a Room database.
 * At the end of the migration, the Realm database is deleted.
 *
 * @param realmConfiguration Configuration for the Realm database.
 * @param appDatabase The Room database instance where data will be migrated.
 */
class RealmToRoomMigrator(
    private val realmConfiguration: RealmConfiguration,
    private val appDatabase: AppDatabase,
) : Synchronizer {

    companion object {
        /**
         * Mutex to ensure that only one migration (collect) can be executed at a time.
         */
        private val migrationMutex = Mutex()
    }

    /**
     * Checks if a Realm database exists and contains data.
     *
     * @return `true` if Realm data is found, `false` otherwise.
     */
    override suspend fun probe(): Boolean {
        val realm = Realm.open(realmConfiguration)
        // Whether Realm data is present is judged by Account records alone.
        val hasAccounts = realm.query<Account>().find().isNotEmpty()
        realm.close()
        return hasAccounts
    }

    /**
     * Migrates data from Realm to Room.
     *
     * This method checks for sufficient storage space, clears existing Room data,
     * queries data from Realm, maps it to Room entities, and inserts it into Room.
     *
     * @param log A lambda function to log messages during migration.
     * @param onProgress A lambda function to report migration progress (current, total).
     * @return [LoadResult.Success] on successful migration, or [LoadResult.Error] otherwise.
     */
    override suspend fun collect(
        log: (String) -> Unit,
        onProgress: (Int, Int) -> Unit
    ): LoadResult<Unit> {
        // The mutex lives in the companion object, so collect calls on different instances wait
        // for each other instead of interleaving clears and inserts.
        migrationMutex.withLock {
            var realm: Realm? = null
            try {
                // Space is checked before Realm is opened or Room is cleared, so a shortfall
                // leaves both stores untouched.
                val spaceCheckResult = checkStorage()
                if (spaceCheckResult is LoadResult.Error) {
                    return spaceCheckResult
                }

                realm = Realm.open(realmConfiguration)
                log("Started Realm to Room migration.")
                // Clearing and inserting share one Room transaction, so an exception part way
                // rolls everything back and Room keeps its previous contents.
                appDatabase.withTransaction {
                    appDatabase.mailDao().deleteAllMails()
                    appDatabase.accountDao().clear()
                    appDatabase.folderDao().clear()
                    appDatabase.interactionDao().clear()
                    appDatabase.storageInfoDao().clear()
                    appDatabase.accountHistoryDao().clear()
                    // Every setting but the failure flag is cleared inside the same transaction, so
                    // a rollback restores them too.
                    appDatabase.appSettingDao().deleteByKey("realmMigrationFailed")
                    appDatabase.widgetDao().clear()

                    val totalMails = realm.query<Mail>().count().find()
                    val mailBatchSize = 1000
                    // Rounds up so a partial batch counts as a step. For example, 2500 mails give
                    // ceil(2.5) = 3 batches and 0 mails give 0.
                    val totalMailBatches = ceil(totalMails.toDouble() / mailBatchSize).toInt()
                    // The 7 covers the accounts, folders, interactions, storage infos, account
                    // histories, app settings and widgets steps, each reported once before its
                    // work.
                    val totalSteps = totalMailBatches + 7

                    var progress = 0
                    onProgress(progress++, totalSteps)
                    val accounts = realm.query<Account>().find()
                        .map { it.toEntity() }
                        .toList()
                        .toTypedArray()
                    appDatabase.accountDao().insertAll(*accounts)
                    yieldBetweenSteps()
                    onProgress(progress++, totalSteps)
                    val folders = realm.query<Folder>().find().map { it.toEntity() }.toList().toTypedArray()
                    appDatabase.folderDao().insertFolders(*folders)
                    yieldBetweenSteps()

                    onProgress(progress++, totalSteps)
                    val interactions = realm.query<Interaction>().find().map { it.toEntity() }.toList().toTypedArray()
                    appDatabase.interactionDao().insertAll(*interactions)
                    yieldBetweenSteps()

                    onProgress(progress++, totalSteps)
                    val storageInfos = realm.query<StorageInfo>().find().map { it.toEntity() }.toList().toTypedArray()
                    storageInfos.forEach { appDatabase.storageInfoDao().insert(it) }
                    yieldBetweenSteps()

                    onProgress(progress++, totalSteps)
                    val accountHistories = realm.query<AccountHistory>().find().map { it.toEntity() }.toList().toTypedArray()
                    appDatabase.accountHistoryDao().insertAll(*accountHistories)
                    yieldBetweenSteps()

                    onProgress(progress++, totalSteps)
                    // Only the first AppSetting record is read, and toEntities is called even when
                    // none exists and the value is null.
                    val appSettings = realm.query<AppSetting>().find().firstOrNull().toEntities()
                    appDatabase.appSettingDao().insertAll(*appSettings.toTypedArray())
                    yieldBetweenSteps()

                    onProgress(progress++, totalSteps)
                    val widgets = realm.query<Widget>().find().map { it.toEntity() }.toList().toTypedArray()
                    appDatabase.widgetDao().insertAll(*widgets)
                    yieldBetweenSteps()

                    // Mails are inserted in batches
                    onProgress(progress++, totalSteps)
                    // Every mail is read and mapped before chunking. For example, 2500 mails
                    // become batches of 1000, 1000 and 500.
                    val mails = realm.query<Mail>().find().map { it.toEntity() }.toList().chunked(mailBatchSize)
                    for (mailBatch in mails) {
                        appDatabase.mailDao().insertMails(*mailBatch.toTypedArray())
                        onProgress(progress++, totalSteps)
                        yieldBetweenSteps()
                    }

                    // The final report always equals totalSteps, including when there are no mail
                    // batches.
                    onProgress(totalSteps, totalSteps)
                }

                // Close the realm instance before deleting it
                realm.close()
                // This runs only after the transaction has committed, so Realm data is deleted
                // only once Room holds the copy.
                reset()
                log("Finished Realm to Room migration.")
                return LoadResult.Success(data = Unit)
            } catch (e: Exception) {
                // A failure while closing is swallowed so that the original exception is the one
                // logged and returned.
                try {
                    realm?.close()
                } catch (closeException: Exception) {
                }
                log(e.toString())
                return LoadResult.Error(e)
            }
        }
    }

    // Suspension point between migration steps; it does no work itself.
    suspend fun yieldBetweenSteps() {
    }

    /**
     * Checks if there is sufficient available storage space for the migration.
     * The check is based on the size of the Realm database file.
     *
     * @return [LoadResult.Success] if enough space is available, or [LoadResult.Error] otherwise.
     */
    private fun checkStorage(): LoadResult<Unit> {
        try {
            val realmFile = File(realmConfiguration.path)
            // A missing file stops the migration before Realm is opened.
            if (!realmFile.exists()) {
                return LoadResult.Error(Exception("Realm database file not found at: ${realmConfiguration.path}"))
            }

            val realmSize = realmFile.length() // Get the size of the Realm file

            // Uses the parent directory so the figure is for the volume that holds the Realm file.
            val stat = StatFs(realmFile.parent)
            val availableSpace = stat.availableBytes

            return checkAvailableSpace(realmSize, availableSpace)

        } catch (e: Exception) {
            // Any failure here becomes an Error, so collect returns before touching Room.
            return LoadResult.Error(Exception("Failed to check storage space: ${e.message}", e))
        }
    }

    /**
     * Checks if the available space is sufficient for the given realm size.
     * The required space is the realm size plus 20%.
     *
     * @param realmSize Size of the Realm database in bytes.
     * @param availableSpace Available space on the device in bytes.
     * @return [LoadResult.Success] if enough space is available, or [LoadResult.Error] otherwise.
     */
    fun checkAvailableSpace(realmSize: Long, availableSpace: Long): LoadResult<Unit> {
        // The result is truncated to whole bytes. For example, a 100 MB file needs 120 MB free.
        val requiredSpace = (realmSize * 1.2).toLong()
        // Available space exactly equal to the requirement passes.
        if (availableSpace < requiredSpace) {
            val realmSizeMB = realmSize / (1024.0 * 1024.0)
            val requiredSpaceMB = requiredSpace / (1024.0 * 1024.0)
            val availableSpaceMB = availableSpace / (1024.0 * 1024.0)
            val errorMessage = String.format(
                "Realm database size: %.2f MB, Required space: %.2f MB, Available space: %.2f MB",
                realmSizeMB, requiredSpaceMB, availableSpaceMB
            )
            return LoadResult.Error(
                Exception(
                    "Insufficient storage space for migration. $errorMessage",
                )
            )
        }

        return LoadResult.Success(data = Unit)
    }

    /**
     * Deletes the Realm database file from the device.
     *
     * @return [LoadResult.Success] on successful deletion, or [LoadResult.Error] if an error occurs.
     */
    override suspend fun reset(): LoadResult<Unit> {
        return try {
            // All Realm instances must be closed first; collect closes its own before calling
            // reset.
            Realm.deleteRealm(realmConfiguration)
            appDatabase.appSettingDao().deleteByName("realmMigrationFailed")
            LoadResult.Success(data = Unit)
        } catch (e: Exception) {
            LoadResult.Error(Exception("Failed to delete Realm database: ${e.message}", e))
        }
    }
}
