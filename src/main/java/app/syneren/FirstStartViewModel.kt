/*
 * Records the first startup: in viewModelScope it enables dark mode in the app settings, then
 * stores true under IS_FIRST_TIME_STARTUP in the non-persistent key-value store.
 */
package app.syneren

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.attachments.KeyValueStore
import kotlinx.coroutines.launch
import mail.sync.AppSettingRepository

internal class FirstStartViewModel(
    private val appSettings: AppSettingRepository,
    private val nonPersistentSettings: KeyValueStore,
) : ViewModel() {

    fun markFirstTimeStartup() {
        viewModelScope.launch {
            appSettings.setDarkModeEnabled(true)
            nonPersistentSettings.put(IS_FIRST_TIME_STARTUP, true)
        }
    }
}

internal const val IS_FIRST_TIME_STARTUP = "is_first_time_startup"
