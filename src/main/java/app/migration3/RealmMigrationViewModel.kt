/*
 * Drives the state of a screen that moves data from Realm, exposed as a read-only flow of
 * FolderListState. retryMigration enqueues background work, and that work reports progress,
 * failure and completion by writing keys into nonPersistentSettings. observeMigrationEvents,
 * started from init, folds those reports into state. isResetting and failureCount are shared
 * between retryMigration and the collector: the collector clears the flag, and the count decides
 * which failure state is shown. deleteRealmDatabase resets the Synchronizer and marks the database
 * deleted.
 */
package app.migration3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.attachments.Analytics
import app.attachments.KeyValueStore
import app.loadstate.LoadResult
import logging.Logger
import app.migration2.BackgroundWorkManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import migration.DebugState as MigrationState
import migration.FolderListState
import mail.sync.AppSettingRepository
import sync.Synchronizer

class RealmMigrationViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val workManager: BackgroundWorkManager,
    private val nonPersistentSettings: KeyValueStore,
    private val appSettingRepository: AppSettingRepository,
    private val realmMigrationManager: Synchronizer,
    private val logManager: Analytics
) : ViewModel() {

    init {

        // The collector runs until viewModelScope is cancelled, so state keeps following the
        // worker's reports for the ViewModel's whole life.
        viewModelScope.launch(dispatcher) { observeMigrationEvents() }
    }

    private val _state = MutableStateFlow(FolderListState())
    val state = _state.asStateFlow()


    /**
     * Set by retryMigration and cleared only by a failed or finished event, so any retry made
     * while work is pending is dropped.
     */
    private var isResetting = false
    /**
     * Counts retries started from Failed or FailedAgain; any value above zero turns the next
     * failure into FailedAgain.
     */
    private var failureCount = 0

    fun setRetryRequested() {

        _state.update {
            it.copy(
                isRetryRequested = true
            )
        }
    }

    fun retryMigration() {
        // Prevents multiple back to back retry calls
        if (isResetting) return

        val currentState = _state.value.state
        // Example: the first failure shows Failed; a retry then raises failureCount to 1, so the
        // next failure event yields FailedAgain.
        val isFailure = currentState == MigrationState.Failed || currentState == MigrationState.FailedAgain
        if (isFailure) {
            failureCount++
        }
        // Set before launching, so a second call made before the coroutine runs already returns at
        // the guard.
        isResetting = true

        viewModelScope.launch(dispatcher) {
            _state.update {
                it.copy(
                    progress = 0f,
                    state = MigrationState.Updating,
                )

            }
            // Progress is reported back through nonPersistentSettings and handled in observeMigrationEvents
            workManager.enqueueRealmToRoomMigration()
        }

    }

    // Only change notifications of nonPersistentSettings for the keys
    // [realm_migration_progress, realm_migration_finished, realm_migration_failed]
    // are passed on to the collector
    private suspend fun observeMigrationEvents() {

        // Only the three migration keys pass the filter, and the when below has one branch for
        // each of them.
        nonPersistentSettings.getChanges().filter {
            listOf("realm_migration_progress", "realm_migration_finished", "realm_migration_failed").contains(it)
        }.collect { event ->
            when (event) {
                "realm_migration_progress" -> {
                    // A missing value or one that is not a Float is treated as 0f.
                    val progress = (nonPersistentSettings.get("realm_migration_progress") as? Float)
                        ?: 0f // Default to 0 if not found
                    _state.update { it.copy(progress = progress) }
                }
                "realm_migration_failed" -> {
                    isResetting = false
                    _state.update {
                        it.copy(
                            progress = 0f,
                            state = if (failureCount > 0) MigrationState.FailedAgain else MigrationState.Failed
                        )
                    }
                    // Notifications are switched back on whenever the migration reports failure.
                    appSettingRepository.setNotificationsEnabled(true)
                    nonPersistentSettings.remove("realm_migration_failed")
                }
                "realm_migration_finished" -> {
                    isResetting = false
                    _state.update {
                        it.copy(progress = 1f, isFinished = true, isSuccess = true, state = MigrationState.Succeeded)
                    }
                    // Succeeded stays visible for five seconds before isDone is set; the collector
                    // handles no further events until the delay ends.
                    delay(5000)
                    _state.update {
                        it.copy(isDone = true)
                    }
                    nonPersistentSettings.remove("realm_migration_finished")
                }
            }
        }
    }

    /**
     * Undoes setRetryRequested by clearing only the retry request flag.
     */
    fun resetState()
    {
        _state.update {
            it.copy(
                isRetryRequested = false
            )
        }
    }

    fun deleteRealmDatabase() {
        viewModelScope.launch(dispatcher) {
            _state.update { it.copy(isRetryRequested = false) }
            val deleteResult = realmMigrationManager.reset()
            if (deleteResult is LoadResult.Error) {
                // A null exception is replaced with a generic one, so both the debug log and
                // analytics still receive a throwable.
                val exception = deleteResult.exception ?: Exception("Unknown error deleting Realm database")
                Logger.d(exception, "Failed to delete Realm database during migration reset")
                logManager.logHandledException(
                    exception,
                    mapOf(
                        "context" to "realm_migration_reset",
                        "action" to "delete_realm_database_on_reset"
                    )
                )
            }
            // Reached after an Error result as well, so isDatabaseDeleted becomes true once the
            // reset call returns, whatever its outcome.
            _state.update { it.copy(isDatabaseDeleted = true) }
        }
    }
}
