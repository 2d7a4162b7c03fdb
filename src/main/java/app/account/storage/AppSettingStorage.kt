/*
 * Persists app-wide settings as rows named by a key in the Room appSettingDao table. Each row
 * fills exactly one of a string, int or boolean slot and leaves the other two null. Every
 * SettingStore override either writes one fixed key or reads all rows, running a private helper
 * inside roomHelper.runSafely; which key gets written depends on the override called, never on the
 * argument. Reads pass the whole row list through the injected mapper to build one
 * AppSettingEntity, either once through clearSettings or continuously through observeSettings.
 */
package app.account.storage

import app.core.result.ResultWrapper
import app.loadstate.LoadResult
import app.mapper.EntityMapper
import app.realm.SettingStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import de.meldalio.mail.localstorage.room.AppDatabase
import de.meldalio.mail.localstorage.room.model.AppSetting as DbAppSetting
import mail.model2.AppSettingEntity

class AppSettingStorage constructor(
    private val appDatabase: AppDatabase,
    private val roomHelper: ResultWrapper,
    private val localStorageAppSettingEntityMapper: EntityMapper<List<DbAppSetting>, AppSettingEntity>
) : SettingStore {

    /**
     * Returns the same injected mapper that readAppSettings uses, so AppSettingsFlow maps
     * emissions exactly as one-shot reads do.
     */
    private fun getAppSettingMapper(): EntityMapper<List<DbAppSetting>, AppSettingEntity> {
        return localStorageAppSettingEntityMapper
    }

    /**
     * Loads every stored row and maps the complete list at once. An empty table still yields
     * Success, holding whatever the mapper builds from an empty list.
     */
    private fun readAppSettings(): LoadResult<AppSettingEntity> {
        val dbSettings = appDatabase.appSettingDao().getAll()
        val mappedSettings = localStorageAppSettingEntityMapper.toEntity(dbSettings)
        return LoadResult.Success(mappedSettings)
    }

    private fun setSyneRenSeen(value: Boolean): LoadResult<Unit> {
        // The first argument is the key, and the boolean goes into the fourth slot. The setters
        // below follow the same pattern, putting strings in the second slot and ints in the third.
        val dbValue = DbAppSetting("syneRenSeen", null, null, value)
        appDatabase.appSettingDao().insert(dbValue)
        return LoadResult.Success(Unit)
    }

    private fun setApplicationVersion(value: String): LoadResult<Unit> {
        val dbValue = DbAppSetting("applicationVersion", value, null, null)
        appDatabase.appSettingDao().insert(dbValue)
        return LoadResult.Success(Unit)
    }

    private fun setDesign(value: Int): LoadResult<Unit> {
        val dbValue = DbAppSetting("design", null, value, null)
        appDatabase.appSettingDao().insert(dbValue)
        return LoadResult.Success(Unit)
    }

    private fun setFcmToken(value: String): LoadResult<Unit> {
        val dbValue = DbAppSetting("fcmToken", value, null, null)
        appDatabase.appSettingDao().insert(dbValue)
        return LoadResult.Success(Unit)
    }

    private fun setNotificationDeviceId(value: String): LoadResult<Unit> {
        val dbValue = DbAppSetting("notificationDeviceId", value, null, null)
        appDatabase.appSettingDao().insert(dbValue)
        return LoadResult.Success(Unit)
    }

    private fun setRealmMigrationFailed(value: Boolean): LoadResult<Unit> {
        val dbValue = DbAppSetting("realmMigrationFailed", null, null, value)
        appDatabase.appSettingDao().insert(dbValue)
        return LoadResult.Success(Unit)
    }

    private fun setUserConsent(value: Int): LoadResult<Unit> {
        val dbValue = DbAppSetting("userConsent", null, value, null)
        appDatabase.appSettingDao().insert(dbValue)
        return LoadResult.Success(Unit)
    }

    private fun setHasProcessedPermissions(value: Boolean): LoadResult<Unit> {
        val dbValue = DbAppSetting("hasProcessedPermissions", null, null, value)
        appDatabase.appSettingDao().insert(dbValue)
        return LoadResult.Success(Unit)
    }

    /**
     * Stores the given value under the applicationVersion key.
     */
    override suspend fun getStringSetting(value: String): LoadResult<Unit> {
        return roomHelper.runSafely({ setApplicationVersion(value)})
    }

    /**
     * Stores the given value under the fcmToken key.
     */
    override suspend fun setStringSetting(value: String): LoadResult<Unit> {
        return roomHelper.runSafely({ setFcmToken(value) })
    }

    /**
     * Stores the given value under the notificationDeviceId key through an insert.
     */
    override suspend fun removeStringSetting(value: String): LoadResult<Unit> {
        return roomHelper.runSafely({ setNotificationDeviceId(value) })
    }

    /**
     * Returns all current settings mapped to an AppSettingEntity; no rows are removed.
     */
    override suspend fun clearSettings(): LoadResult<AppSettingEntity> {
        return roomHelper.runSafely({ readAppSettings() })
    }

    /**
     * Stores the given boolean under the hasProcessedPermissions key.
     */
    override suspend fun setBooleanSetting(value: Boolean): LoadResult<Unit> {
        return roomHelper.runSafely({ setHasProcessedPermissions(value) })
    }

    /**
     * Building AppSettingsFlow only stores the DAO stream. Nothing is read until collect(...) is called
     * on it.
     */
    override fun observeSettings(): Flow<LoadResult<AppSettingEntity>> {
        // we collect the Flow that is emitted by Dao
        return AppSettingsFlow(appDatabase.appSettingDao().getDataSource().distinctUntilChanged(), this)
    }

    /**
     * Stores the given int under the userConsent key.
     */
    override suspend fun setIntSetting(value: Int): LoadResult<Unit> {
        return roomHelper.runSafely( { setUserConsent(value)})
    }

    /**
     * Stores the given int under the design key.
     */
    override suspend fun getIntSetting(value: Int): LoadResult<Unit> {
        return roomHelper.runSafely( { setDesign(value)})
    }

    /**
     * Stores the given boolean under the syneRenSeen key.
     */
    override suspend fun getBooleanSetting(value: Boolean): LoadResult<Unit> {
        return roomHelper.runSafely( { setSyneRenSeen(value)})
    }

    /**
     * Stores the given boolean under the realmMigrationFailed key.
     */
    override suspend fun toggleBooleanSetting(value: Boolean): LoadResult<Unit> {
        return roomHelper.runSafely( { setRealmMigrationFailed(value)})
    }

    // used to Map the values which are emitted from DB to this class
    // mapper is injected as constructor argument
    class AppSettingsFlow( private val flow: Flow<List<DbAppSetting>>, private val storage: AppSettingStorage)
        : Flow<LoadResult<AppSettingEntity>> {

        /**
         * Each call to collect starts a new collection of the DAO flow. Because
         * distinctUntilChanged sits upstream, a row list equal to the previous one is dropped, so
         * only changed lists are mapped. This path does not go through roomHelper, so an exception
         * from the DAO flow or the mapper propagates out of collect.
         */
        override suspend fun collect(collector: FlowCollector<LoadResult<AppSettingEntity>>) {
            // mapping each emitted list of settings
            flow.collect { flatValue ->
                val mappedValues = storage.getAppSettingMapper().toEntity(flatValue)
                // Every emission is wrapped in Success; this flow never emits an Error value
                // itself.
                collector.emit(LoadResult.Success(mappedValues))
            }
        }

    }

}
