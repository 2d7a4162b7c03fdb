package app.contract

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.attachments.KeyValueStore
import app.attachments.NetworkStatus
import app.loadstate.AccountConfig
import app.loadstate.AccountPatch
import app.resources.StringIds
import app.uicommon.composable.ParamsHolder
import de.meldalio.mail.common.AccountId
import java.time.Instant
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Logger as AppLogger
import mail.model2.AccountTerminationState
import mail.notification.NotificationRepository
import mail.sync.AccountRepository

class ContractChangeViewModel(
    accountId: AccountId,
    accountEmail: String,
    terminationState: AccountTerminationState,
    private val dispatcher: CoroutineDispatcher,
    private val connectivityState: NetworkStatus,
    private val nonPersistentSettings: KeyValueStore,
    private val accountRepository: AccountRepository,
    private val notificationManager: NotificationRepository,
) : ViewModel() {

    /**
     * Starts with the logout dialog hidden and no error message.
     */
    private val _uiState = MutableStateFlow(
        value = ContractChangeUIState(
            accountId = accountId,
            accountEmail = accountEmail,
            accountTerminationState = terminationState,
        )
    )
    val uiState = _uiState.asStateFlow()

    /**
     * Returns the network availability state.
     */
    fun isConnected(): Boolean =
        connectivityState.isConnected()


    /**
     * Enables notifications for the account and saves the account e-mail address as its signature.
     */
    fun kickstart() {
        // Enables notifications before writing the signature; if enabling throws, the signature is
        // not written.
        viewModelScope.launch(dispatcher) {
            notificationManager.subscribeAccount(_uiState.value.accountId)
            accountRepository.updateSignature(
                accountId = _uiState.value.accountId,
                newSignature = _uiState.value.accountEmail,
                false,
            )
        }
    }

    /**
     * Set whether the session logout dialog should be shown.
     *
     * @param show if true then show dialog else hide dialog.
     */
    fun setShowLogoutDialog(show: Boolean) =
        _uiState.update {
            it.copy(
                showLogoutDialogForKickstart = show
            )
        }

    /**
     * Opens a session for the kickstart user: stores the kickstart information and switches to a free account.
     *
     * @param finishCallback lambda function to receive the result of switching to a free account.
     */
    fun openSession(finishCallback: (Any) -> Unit) {
        // Without a connection, only the error message is set; nothing is stored and
        // finishCallback is never called.
        if (!isConnected()) {
            _uiState.update {
                it.copy(
                    errorMessage = ParamsHolder(StringIds.error_str_no_internet_connection, emptyArray<Any>()))
            }
            return
        }
        viewModelScope.launch(dispatcher) {
            val email = _uiState.value.accountEmail
            AppLogger.withTag("kickstart").debug("Opening session callback: $email.")
            val accountConfig = AccountPatch(
                email = email,
                accountConfig = AccountConfig.SwitchToFreeAccount,
            )
            // Stored under kickstart_information before the account config is saved, so the patch
            // is already present when finishCallback gets the result.
            nonPersistentSettings.put(key = "kickstart_information", value = accountConfig)
            // finishCallback runs on the injected dispatcher, which need not be the main thread.
            finishCallback(accountRepository.saveAccountConfig(AccountConfig.SwitchToFreeAccount))
        }
    }

    /**
     * Records the current time as the last activity time of the account.
     */
    fun recordActivity() {
        // The account id is read from state when the coroutine runs, not when recordActivity is
        // called.
        viewModelScope.launch(dispatcher) {
            _uiState.value.accountId.let {
                viewModelScope.launch(dispatcher) {
                    accountRepository.setLastSyncTime(id = it, time = Instant.now())
                }
            }
        }
    }
}
