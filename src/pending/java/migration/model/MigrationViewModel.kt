package migration.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.AccountSyncer
import app.account.MailFlow
import app.storage.AppStorage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Logger

/**
 * Takes over the older app's accounts and settings once the screen is created: reads the older
 * app's settings, migrates its accounts and removes its files. Without data of the older app the
 * migration is finished at once. A migration that had to drop accounts (third-party, Gmail) shows
 * the notice until it is confirmed.
 */
class MigrationViewModel(
    private val accountSyncer: AccountSyncer,
    private val appStorage: AppStorage,
) : ViewModel() {

    private val _uiState = MutableStateFlow(MigrationUiState())
    val uiState: StateFlow<MigrationUiState> = _uiState.asStateFlow()

    private var started = false

    /** Starts the migration the first time the screen is created. */
    fun onLifecycleCreated() {
        if (started) return
        started = true
        viewModelScope.launch {
            if (!accountSyncer.fetchSettings(appStorage)) {
                _uiState.update { it.copy(isLoading = false, isMigrationFinished = true) }
                return@launch
            }
            val cleanup = accountSyncer.applySettings(appStorage) { Logger.log(it) }
            val result = accountSyncer.prepareSync({ Logger.log(it) }, appStorage, cleanup)
            val reminderNeeded = (result as? MailFlow)?.notificationReminderNeeded == true
            _uiState.update { it.copy(isLoading = false, isDialogVisible = reminderNeeded) }
        }
    }

    /** The notice's confirmation: the notice closes. */
    fun toggleConsent() {
        _uiState.update { it.copy(isDialogVisible = false) }
    }
}
