/*
 * Drives the settings screen by folding three long-running flows and user actions into one
 * SettingsUIState. On construction it starts coroutines on the injected dispatcher. They collect
 * the account list, the app settings and the mail flow for the reset key for as long as
 * viewModelScope lives. User calls change the state atomically through update, while switchAccount
 * reads the current account snapshot and calls the repositories. onCleared closes the sync and
 * account repositories when the view model is discarded.
 */
package app.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.loadstate.AccountState
import app.loadstate.DeviceIdProvider
import app.loadstate.LoadResult
import de.meldalio.mail.common.AccountId
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import mail.model2.AccountEntity
import mail.model2.Design
import mail.notification.NotificationRepository
import mail.sync.AccountRepository
import mail.sync.AppSettingRepository
import mail.sync.PagedMailRepository
import mail.sync.RepositoryRequest

class SettingsViewModel(
    private val accountRepository: AccountRepository,
    private val syncRepository: PagedMailRepository,
    private val countlyDeviceIdProvider: DeviceIdProvider,
    private val userConsentManager: AccountState,
    private val notificationManager: NotificationRepository,
    private val appSettingRepository: AppSettingRepository,
    private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Changed only through update, so each change is an atomic copy of the whole state.
     */
    private val state = MutableStateFlow(SettingsUIState())
    val uiState = state.asStateFlow()

    init {
        collectAccounts()
        observeSyncStatus()
        collectConsent()
    }

    private fun collectAccounts() {
        viewModelScope.launch(dispatcher) {
            // collectLatest cancels any unfinished handling of an older result when a new one
            // arrives. Any non-success result shows loading with an empty list.
            accountRepository.observeAccountList().collectLatest { res ->
                if (res is LoadResult.Success) {
                    updateAccounts(res.data)
                } else {
                    state.update { it.copy(isLoading = true, accounts = emptyList()) }
                }
            }
        }
    }

    private fun updateAccounts(accounts: List<AccountEntity>) {
        state.update { it.copy(isLoading = false, accounts = accounts) }
    }

    /**
     * Runs on the injected dispatcher and closes the sync repository before the account
     * repository.
     */
    override fun onCleared() {
        // Blocks until both repositories are closed.
        runBlocking(dispatcher) {
            syncRepository.close()
            accountRepository.close()
        }
    }

    /**
     * Restores the initial count of 1 and hides both dialogs, while countlyDeviceId keeps its last
     * value.
     */
    fun resetVersionClickCount() {
        state.update {
            it.copy(
                versionClickCount = 1,
                showCountlyDeviceIdDialog = false,
                showCountlyConsentDialog = false
            )
        }
    }

    fun getCountlyDeviceId() = countlyDeviceIdProvider.getDeviceId()

    private fun collectConsent() {
        viewModelScope.launch(dispatcher) {
            // Only the design is taken from the app settings, and any non-success result falls
            // back to Design.DEFAULT.
            appSettingRepository.observeAppSettings().collectLatest { res ->
                if (res is LoadResult.Success) {
                    val design = res.data.design
                    state.update { it.copy(designChoice = design) }
                } else {
                    state.update { it.copy(designChoice = Design.DEFAULT) }
                }
            }
        }
    }

    fun onVersionClicked() {
        // The counter starts at 1, so clicks 1 to 9 raise it to 2 through 10. The tenth click
        // gives newCount 11 and enters the threshold branch.
        val newCount = state.value.versionClickCount + 1

        state.update { it ->
            when {
                newCount > 10 -> {
                    val isAccountDeleted = userConsentManager.isAccountDeleted()
                    when {
                        // When isAccountDeleted is false, only the consent dialog is shown and
                        // versionClickCount stays at 10, so every further click lands here again.
                        // Otherwise the count becomes 11 and the device id dialog opens with a
                        // freshly read id.
                        isAccountDeleted.not() -> it.copy(
                            showCountlyConsentDialog = true
                        )

                        else -> it.copy(
                            versionClickCount = newCount,
                            showCountlyDeviceIdDialog = true,
                            countlyDeviceId = countlyDeviceIdProvider.getDeviceId(),
                        )
                    }
                }

                else -> it.copy(
                    versionClickCount = newCount
                )
            }
        }
    }

    fun switchAccount(accountId: AccountId, active: Boolean) {
        viewModelScope.launch(dispatcher) {
            // Finds the account in the current state snapshot by matching accountId.accountId to
            // the entity id. An id that isn't in the list does nothing.
            val account = uiState.value.accounts.firstOrNull { it.id == accountId.accountId }
            if (account != null) {
                // Notifications are subscribed only on activation, but updateSignature runs for
                // both values of active.
                if (active) {
                    notificationManager.subscribeAccount(account.toAccountId())
                }
                accountRepository.updateSignature(
                    account.toAccountId(),
                    account.email,
                    active
                )
            }

        }
    }

    private fun observeSyncStatus() {
        viewModelScope.launch(dispatcher) {
            // collect with no action keeps the flow active for the scope's lifetime and discards
            // every emitted value.
            syncRepository.observeMailsFor(RepositoryRequest.ResetKey.INSTANCE).collect()
        }
    }
}
