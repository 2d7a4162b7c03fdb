/*
 * Stores and reads single fields of the first AppSetting row in Realm, for a MailDataSource. Each
 * write method opens the realm and runs a write transaction. In that transaction a private helper
 * copies the argument into one AppSetting field, and an exception becomes LoadResult.Error. For
 * example, setOnline(true) sets hasProcessedPermissions to true. syncAll reads that row once, and
 * observeAccounts follows it as a flow. Both return it through
 * localStorageAppSettingsMapper.fromAppSetting. MappedSettingsFlow and MappingCollector do the
 * per-change mapping.
 */
package app.data.mail

import timber.log.Timber
import app.loadstate.LoadResult
import app.mapper.AppSettingMapper
import kotlinx.coroutines.flow.distinctUntilChanged
import de.meldalio.mail.localstorage.model.AppSetting
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.ext.query
import io.realm.kotlin.notifications.SingleQueryChange
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import ae.c0_2

class RealmAppSettingsStore(
    realmConfiguration: RealmConfiguration,
    private val localStorageAppSettingsMapper: AppSettingMapper,
) : MailDataSource, RealmSession(realmConfiguration) {

    /**
     * Writes systemId into applicationVersion. openRealm sits inside the try, so a failure to open
     * is also logged with Timber and returned as an error.
     */
    override suspend fun fetchFolders(systemId: String): LoadResult<Any?> {
        return try {
            val realm = openRealm()
            realm.write { applyStringSettingQ(realm, systemId, this) }
        } catch (exception: Exception) {
            Timber.e(exception)
            LoadResult.Error(exception)
        }
    }

    /**
     * Writes folderId into fcmToken. Caught exceptions are returned without logging.
     */
    override suspend fun fetchMessages(folderId: String): LoadResult<Any?> {
        val realm = openRealm()
        return try {
            realm.write { applyStringSettingS(realm, folderId, this) }
        } catch (exception: Exception) {
            LoadResult.Error(exception)
        }
    }

    /**
     * Writes outboxId into notificationDeviceId.
     */
    override suspend fun fetchOutbox(outboxId: String): LoadResult<Any?> {
        val realm = openRealm()
        return try {
            realm.write { applyStringSettingV(realm, outboxId, this) }
        } catch (exception: Exception) {
            LoadResult.Error(exception)
        }
    }

    /**
     * Reads without a transaction. When no AppSetting exists, the result is an Error carrying no
     * exception.
     */
    override suspend fun syncAll(): LoadResult<Any?> {
        val obj: AppSetting? = openRealm().query<AppSetting>().first().find()
        if (obj != null) {
            return LoadResult.Success(localStorageAppSettingsMapper.fromAppSetting(obj))
        }
        return LoadResult.Error()
    }

    /**
     * Writes isOnline into hasProcessedPermissions.
     */
    override suspend fun setOnline(isOnline: Boolean): LoadResult<Any?> {
        val realm = openRealm()
        return try {
            realm.write { applyBooleanSettingT(realm, isOnline, this) }
        } catch (exception: Exception) {
            LoadResult.Error(exception)
        }
    }

    override suspend fun setFlagged(isFlagged: Boolean): LoadResult<Any?> {
        return LoadResult.Error(IllegalArgumentException("setRealmMigrationFailed is not implemented for Realm storage"))
    }

    /**
     * Writes days unchanged into userConsent, so 30 is stored as 30.
     */
    override suspend fun deleteOlderThan(days: Int): LoadResult<Any?> {
        val realm = openRealm()
        return try {
            realm.write { applyIntSettingW(realm, days, this) }
        } catch (exception: Exception) {
            LoadResult.Error(exception)
        }
    }

    /**
     * Upstream, the query flow and distinctUntilChanged run in the context from c0_2.b(). Mapping
     * and error handling run in the context from c0_2.a(). distinctUntilChanged drops a change
     * that equals the one before it.
     */
    override fun observeAccounts(): Flow<LoadResult<Any>> {
        val flowOfAppSetting = openRealm().query<AppSetting>().first().asFlow().distinctUntilChanged()
            .flowOn(c0_2.b())
        return MappedSettingsFlow(flowOfAppSetting)
            // Errors are rethrown, other exceptions are emitted as error results
            .catch { exception ->
                when (exception) {
                    is Error -> throw exception
                    is Exception -> emit(LoadResult.Error(exception, null))
                }
            }
            .flowOn(c0_2.a())
    }

    /**
     * Writes page into design, logging any failure.
     */
    override suspend fun loadPage(page: Int): LoadResult<Any?> {
        return try {
            val realm = openRealm()
            realm.write { applyIntSettingR(realm, page, this) }
        } catch (exception: Exception) {
            Timber.e(exception)
            LoadResult.Error(exception)
        }
    }

    /**
     * Writes flag into syneRenSeen, logging any failure.
     */
    override suspend fun updateFlag(flag: Boolean): LoadResult<Any?> {
        return try {
            val realm = openRealm()
            realm.write { applyBooleanSettingP(realm, flag, this) }
        } catch (exception: Exception) {
            Timber.e(exception)
            LoadResult.Error(exception)
        }
    }

    /**
     * Each collect call subscribes to the upstream Realm flow again, wrapping the caller's
     * collector in a new MappingCollector.
     */
    private inner class MappedSettingsFlow(
        private val flow: Flow<SingleQueryChange<AppSetting>>,
    ) : Flow<LoadResult<Any>> {
        override suspend fun collect(collector: FlowCollector<LoadResult<Any>>) {
            flow.collect(MappingCollector(collector))
        }
    }

    private inner class MappingCollector(
        private val collector: FlowCollector<LoadResult<Any>>,
    ) : FlowCollector<SingleQueryChange<AppSetting>> {
        /**
         * Each change that passes through becomes one Success holding the mapped setting.
         */
        override suspend fun emit(value: SingleQueryChange<AppSetting>) {
            collector.emit(LoadResult.Success(localStorageAppSettingsMapper.fromAppSetting(value.obj)))
        }
    }

    // Each helper updates the latest stored AppSetting inside the given write transaction
    private fun applyIntSettingR(
        realm: Realm,
        page: Int,
        write: MutableRealm,
    ): LoadResult<Unit> {
        // The row is found through the realm outside the transaction. findLatest then gets its
        // live copy, which can be changed inside this write. Only objects obtained through the
        // MutableRealm may be modified there. If no row exists, or findLatest returns null,
        // nothing is written.
        realm.query<AppSetting>().first().find()?.let {
            write.findLatest(it)?.apply { design = page }
        }
        // Success is returned whether or not a field was written, so callers cannot tell a missing
        // row from an update.
        return LoadResult.Success(Unit)
    }

    private fun applyBooleanSettingP(
        realm: Realm,
        flag: Boolean,
        write: MutableRealm,
    ): LoadResult<Unit> {
        realm.query<AppSetting>().first().find()?.let {
            write.findLatest(it)?.apply { syneRenSeen = flag }
        }
        return LoadResult.Success(Unit)
    }

    private fun applyStringSettingQ(
        realm: Realm,
        systemId: String,
        write: MutableRealm,
    ): LoadResult<Unit> {
        realm.query<AppSetting>().first().find()?.let {
            write.findLatest(it)?.apply { applicationVersion = systemId }
        }
        return LoadResult.Success(Unit)
    }

    private fun applyStringSettingS(
        realm: Realm,
        folderId: String,
        write: MutableRealm,
    ): LoadResult<Unit> {
        realm.query<AppSetting>().first().find()?.let {
            write.findLatest(it)?.apply { fcmToken = folderId }
        }
        return LoadResult.Success(Unit)
    }

    private fun applyStringSettingV(
        realm: Realm,
        outboxId: String,
        write: MutableRealm,
    ): LoadResult<Unit> {
        realm.query<AppSetting>().first().find()?.let {
            write.findLatest(it)?.apply { notificationDeviceId = outboxId }
        }
        return LoadResult.Success(Unit)
    }

    private fun applyBooleanSettingT(
        realm: Realm,
        online: Boolean,
        write: MutableRealm,
    ): LoadResult<Unit> {
        realm.query<AppSetting>().first().find()?.let {
            write.findLatest(it)?.apply { hasProcessedPermissions = online }
        }
        return LoadResult.Success(Unit)
    }

    private fun applyIntSettingW(
        realm: Realm,
        days: Int,
        write: MutableRealm,
    ): LoadResult<Unit> {
        // As in the other helpers, the lookup and write go through the same realm and transaction
        // that deleteOlderThan passed in.
        realm.query<AppSetting>().first().find()?.let {
            write.findLatest(it)?.apply { userConsent = days }
        }
        return LoadResult.Success(Unit)
    }
}
