/*
 * Reads and writes app-wide settings, not per-account ones. Each setter suspends and answers with
 * a LoadResult, and observeAppSettings streams the settings entity.
 */
package mail.sync

import app.loadstate.LoadResult
import kotlinx.coroutines.flow.Flow
import mail.model2.AccountConsentStatus
import mail.model2.AppSettingEntity
import mail.model2.Design
import java.io.Closeable

interface AppSettingRepository : Closeable {
    suspend fun getAppSettingValue(applicationVersion: String): LoadResult<Unit>

    suspend fun setAppSettingValue(token: String): LoadResult<Unit>

    suspend fun removeAppSetting(guid: String): LoadResult<Unit>

    suspend fun clearAppSettings(): LoadResult<AppSettingEntity>

    suspend fun setTrackingEnabled(enabled: Boolean): LoadResult<Unit>

    fun observeAppSettings(): Flow<LoadResult<AppSettingEntity>>

    /**
     * AccountConsentStatus.value is the Int the settings keep.
     */
    suspend fun updateAppSettings(accountConsentStatus: AccountConsentStatus): LoadResult<Unit>

    suspend fun setDarkModeEnabled(enabled: Boolean): LoadResult<Unit>

    suspend fun setNotificationsEnabled(enabled: Boolean): LoadResult<Unit>

    /**
     * Design.value is the stored Int, and Design.fromValue maps an unknown Int to DEFAULT.
     */
    suspend fun saveAppSetting(design: Design): LoadResult<Unit>
}
