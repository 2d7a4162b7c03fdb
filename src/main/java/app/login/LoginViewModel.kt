/*
 * Drives the login screen's state machine. Public entry points launch coroutines on the injected
 * dispatcher, ask repositories for accounts and publish each outcome as a LoginState inside one
 * LoginUIState flow. A login starts with startLogin or beginLogin, which pick an initial state.
 * initLogin then supplies a launch intent, and the activity result returns through
 * handleActivityResult, which either completes a refresh or processes a new account. Successful
 * paths converge on handleLoginCompletedResult, which sets the account id and a finished state.
 * Failures map exceptions to feedback states and keep the exception in lastException so
 * sendErrorReport can log it later.
 */
package app.login

import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.inline.MailListState
import app.account.AccountSyncer
import app.contacts.repository.ContactRepository
import app.loadstate.LoadResult
import logging.Logger
import mail.sync.AccountRepository
import mail.sync.AppSettingRepository
import mail.sync.AppVersionInfo
import app.storage.AppStorage
import sync.Synchronizer
import mail.notification.NotificationRepository
import mail.model2.AccountEntity
import app.attachments.NetworkStatus
import app.attachments.Analytics
import app.attachments.QueryValidator
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.common.exceptions.CustomException
import de.meldalio.mail.common.exceptions.ExistingAccountStoreException
import de.meldalio.mail.common.exceptions.InvalidIdTokenException
import de.meldalio.mail.ui.login.LoginException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import net.openid.appauth.AuthorizationException

/**
 * Represents a view model containing logic to process login related actions
 */
class LoginViewModel(
    private val app: Application,
    private val accountRepository: AccountRepository,
    appSettingRepository: AppSettingRepository,
    private val notificationManager: NotificationRepository,
    private val contactSyncRepository: ContactRepository,
    private val logManager: Analytics,
    private val migrationManager: AccountSyncer,
    private val realmMigrationManager: Synchronizer,
    private val connectivityState: NetworkStatus,
    buildConfigRepository: AppVersionInfo,
    private val dispatcher: CoroutineDispatcher,
    private val patternsParser: QueryValidator
) : ViewModel(), MailListState {

    /**
     * Exposes the constructor's settings repository as the appSettings member required by
     * MailListState.
     */
    override val appSettings: AppSettingRepository = appSettingRepository

    /**
     * Single source of UI state. Every change goes through update with copy, so fields not being
     * changed, such as launchLoginIntent or accountId, are kept.
     */
    private val _loginState = MutableStateFlow(LoginUIState())

    /**
     * Last failure seen by a login path. Each new error overwrites it and nothing here clears it,
     * so sendErrorReport reports the most recent one.
     */
    private var lastException: Exception? = null

    val loginStateFlow = _loginState.asStateFlow()

    /**
     * Taken from the build's debug flag. Besides being exposed, it gates the existing-account
     * check in decideLoginState.
     */
    private val isLoggingEnabled = buildConfigRepository.isDebugMode

    /**
     * Read once at construction and attached to every LoginException sent by sendErrorReport.
     */
    private val version = buildConfigRepository.getVersionName()

    fun isLoggingEnabled() = isLoggingEnabled

    /**
     * Replaces only currentUserLoginState, then logs the new state. Every state change except the
     * one in updateLoginAccount goes through here.
     */
    private fun updateLoginState(state: LoginState) {
        _loginState.update { loginUiState ->
            loginUiState.copy(
                currentUserLoginState = state
            )
        }
        logLoginState(state)
    }

    /**
     * LOGIN is set synchronously before startLogin's coroutine runs decideLoginState, which may
     * overwrite it with a migration, refresh, register or add-account state. Because LOGIN is set
     * first, isInErrorState is false there, so a plain start ends in LOGIN rather than staying in
     * an earlier error.
     */
    fun beginLogin(loginActivityIntentInformation: LoginIntentInformation) {
        updateLoginState(LoginState.LOGIN)
        startLogin(loginActivityIntentInformation)
    }

    fun resetAccountState() {
        // The account returned by getDefaultAccount is not read; only the call itself runs, on the
        // injected dispatcher.
        viewModelScope.launch(dispatcher) {
            accountRepository.getDefaultAccount()
        }
    }

    /**
     * A null address is passed to getAccountByEmail as an empty string. The result, whose success
     * data is read as an Intent, goes to handleLoginStartedResult.
     */
    fun initLogin(currentLoginDataUserAddress: String? = null) {
        viewModelScope.launch(dispatcher) {
            val state = loginStateFlow.value.currentUserLoginState
            Logger.appLogger.tag("Login")
                .debug("initLogin for user $currentLoginDataUserAddress for state: $state")
            if (_loginState.value.currentUserLoginState != state) {
                logLoginState(state)
            }

            val userAccountResult =
                accountRepository.getAccountByEmail(currentLoginDataUserAddress.orEmpty())

            handleLoginStartedResult(userAccountResult)
        }
    }

    fun initLoginForAccount(account: String) {
        initLogin(account)
    }

    /**
     * Success stores the data, cast to a nullable Intent, in launchLoginIntent and leaves
     * currentUserLoginState unchanged. Errors are tested in order: a missing activity first, then
     * the two AuthorizationException constants compared by equality, then a check of the message
     * text; each earlier match returns before the later checks run.
     */
    private fun handleLoginStartedResult(loginStartedResult: LoadResult<*>) {
        Logger.appLogger.tag("Login").debug("handleLoginStartedResult")
        if (loginStartedResult is LoadResult.Success<*>) {
            _loginState.update {
                it.copy(
                    launchLoginIntent = loginStartedResult.data as Intent?
                )
            }
        } else if (loginStartedResult is LoadResult.Error) {
            // No activity could handle the launch intent, which is reported with the no-browser
            // state.
            if (loginStartedResult.exception is ActivityNotFoundException) {
                updateLoginState(LoginState.LOGIN_NO_BROWSER_AVAILABLE_ERROR)
                return
            }
            if (loginStartedResult.exception is AuthorizationException &&
                (loginStartedResult.exception == AuthorizationException.GeneralErrors.NETWORK_ERROR)
            ) {
                // network error
                updateLoginState(LoginState.LOGIN_NETWORK_ERROR)
                return
            }
            if (loginStartedResult.exception is AuthorizationException &&
                (loginStartedResult.exception == AuthorizationException.GeneralErrors.ID_TOKEN_VALIDATION_ERROR)
            ) {
                updateLoginState(LoginState.LOGIN_FEEDBACK_INCORRECT_TIME)
                return
            }
            // A null message is checked as an empty string. If the message fails
            // isValidEmailQuery, an AuthorizationException gives GENERIC and any other exception
            // gives NETWORK_ERROR; if it passes, the result is INCORRECT_TIME. Example: an
            // IOException whose message fails the check ends in LOGIN_NETWORK_ERROR.
            val unknownError =
                !patternsParser.isValidEmailQuery(
                    loginStartedResult.exception?.message ?: ""
                )
            if (unknownError) {
                // Check if it's a network error or a client error.
                if (loginStartedResult.exception is AuthorizationException) {
                    // client error
                    updateLoginState(LoginState.LOGIN_FEEDBACK_GENERIC)
                } else {
                    // network error
                    updateLoginState(LoginState.LOGIN_NETWORK_ERROR)
                }
            } else {
                updateLoginState(LoginState.LOGIN_FEEDBACK_INCORRECT_TIME)
            }
        }
    }

    /**
     * The offline check comes before handleIntentAccount, so the repository is not called without
     * a connection. Success goes to refreshAccount and Error to handleLoginError; any other
     * LoadResult leaves the state as it is.
     */
    private suspend fun loginWithIntent(loginData: Intent) {
        Logger.appLogger.tag("Login").debug("Login: $loginData")

        if (!connectivityState.isConnected()) {
            updateLoginState(LoginState.LOGIN_NETWORK_ERROR)
            return
        }

        val handleIntentResult = accountRepository.handleIntentAccount(loginData)

        if (handleIntentResult is LoadResult.Success) {
            refreshAccount(handleIntentResult)
        } else if (handleIntentResult is LoadResult.Error) {
            handleLoginError(handleIntentResult)
        }
    }

    /**
     * ExistingAccountStoreException is rewrapped and passed through handleLoginCompletedResult so
     * it shows the existing-account state. InvalidIdTokenException, or a message that passes
     * isValidEmailQuery, gives INCORRECT_TIME; everything else gives GENERIC. lastException is set
     * after the branch, for every exception type.
     */
    private fun handleLoginError(handleIntentResult: LoadResult.Error<*>) {
        if (handleIntentResult.exception is ExistingAccountStoreException) {
            handleLoginCompletedResult(LoadResult.Error(handleIntentResult.exception, null))
        } else if (handleIntentResult.exception is InvalidIdTokenException) {
            updateLoginState(LoginState.LOGIN_FEEDBACK_INCORRECT_TIME)
        } else {
            val isIncorrectPassword =
                patternsParser.isValidEmailQuery(handleIntentResult.exception?.message ?: "")

            if (isIncorrectPassword) {
                updateLoginState(LoginState.LOGIN_FEEDBACK_INCORRECT_TIME)
            } else {
                updateLoginState(LoginState.LOGIN_FEEDBACK_GENERIC)
            }
        }
        lastException = handleIntentResult.exception
    }

    /**
     * Refresh path. If offline, it shows NETWORK_ERROR and stops. An Error from
     * handleIntentSettings sets GENERIC and records the exception, and any non-success result
     * returns without completing. On success the account is marked not visible and its label is
     * fetched, with the result unused, before completion with the account id.
     */
    private suspend fun completeLogin(loginData: Intent) {
        if (!connectivityState.isConnected()) {
            updateLoginState(LoginState.LOGIN_NETWORK_ERROR)
            return
        }
        val loginResult = accountRepository.handleIntentSettings(loginData)
        if (loginResult !is LoadResult.Success) {
            if (loginResult is LoadResult.Error) {
                updateLoginState(LoginState.LOGIN_FEEDBACK_GENERIC)
                lastException = loginResult.exception
            }
            return
        }

        accountRepository.setAccountVisible(loginResult.data.toAccountId(), false)

        accountRepository.getAccountLabel(loginResult.data.toAccountId())

        handleLoginCompletedResult(LoadResult.Success(loginResult.data.toAccountId()))
    }

    /**
     * Chooses the finished state from the current one. ADD_NEW_ACCOUNT becomes
     * ADD_NEW_ACCOUNT_FINISHED; anything else, such as LOGIN or REFRESH_ACCOUNT, becomes
     * LOGIN_FINISHED_SUCCESSFUL. accountId is set in the same update. Logging reads the flow back
     * afterwards because updateLoginState is bypassed here.
     */
    private fun updateLoginAccount(account: AccountId) {
        _loginState.update { loginUiState ->
            loginUiState.copy(
                currentUserLoginState = if (_loginState.value.currentUserLoginState == LoginState.ADD_NEW_ACCOUNT) LoginState.ADD_NEW_ACCOUNT_FINISHED else LoginState.LOGIN_FINISHED_SUCCESSFUL,
                accountId = account
            )
        }
        logLoginState(loginStateFlow.value.currentUserLoginState)
    }

    /**
     * Routing uses the state at the moment the coroutine runs. REFRESH_ACCOUNT, set by
     * decideLoginState, sends the result to completeLogin; any other state sends it to
     * loginWithIntent.
     */
    fun handleActivityResult(data: Intent) {
        viewModelScope.launch(dispatcher) {
            if (loginStateFlow.value.currentUserLoginState == LoginState.REFRESH_ACCOUNT) {
                completeLogin(data)
            } else {
                loginWithIntent(data)
            }
        }
    }

    /**
     * Notifications are subscribed only when enabled. Contact handling runs when
     * contactSyncEnabled is true or null, since only false is excluded. deleteAll must succeed
     * with data true for the account to be made default. Completion follows whatever these steps
     * return.
     */
    private suspend fun refreshAccount(
        refreshedAccountResult: LoadResult.Success<AccountEntity>
    ) {
        if (refreshedAccountResult.data.areNotificationsEnabled) {
            notificationManager.subscribeAccount(refreshedAccountResult.data.toAccountId())
        }
        if (refreshedAccountResult.data.contactSyncEnabled != false) {
            val contactSyncResult = contactSyncRepository.deleteAll()
            if (contactSyncResult is LoadResult.Success<*> && contactSyncResult.data as Boolean) {
                accountRepository.setAccountDefault(refreshedAccountResult.data.toAccountId(), true)
            }
        }
        handleLoginCompletedResult(LoadResult.Success(refreshedAccountResult.data.toAccountId()))
    }

    /**
     * Success calls resetAccountState and then updateLoginAccount with the data cast to AccountId.
     * Error picks the existing-account state or GENERIC and records the exception. Any other
     * LoadResult kind shows NETWORK_ERROR.
     */
    private fun handleLoginCompletedResult(loginCompletedResult: LoadResult<*>) {
        Logger.appLogger.tag("Login").debug("handleLoginCompletedResult")
        if (loginCompletedResult is LoadResult.Success<*>) {
            resetAccountState()
            updateLoginAccount(loginCompletedResult.data as AccountId)
        } else if (loginCompletedResult is LoadResult.Error) {
            if (loginCompletedResult.exception is ExistingAccountStoreException) {
                updateLoginState(LoginState.LOGIN_ERROR_EXISTING_ACCOUNT)
            } else {
                updateLoginState(LoginState.LOGIN_FEEDBACK_GENERIC)
            }
            lastException = loginCompletedResult.exception
        } else {
            updateLoginState(LoginState.LOGIN_NETWORK_ERROR)
        }
    }

    /**
     * A successful getAccountCount result is converted with toAccountId and marks the login
     * finished through updateLoginAccount; any other result leaves the state untouched.
     */
    fun checkForExistingAccount() {
        viewModelScope.launch(dispatcher) {
            when (val checkAccountsResult = accountRepository.getAccountCount()) {
                is LoadResult.Success ->
                    updateLoginAccount(
                        checkAccountsResult.data.toAccountId()
                    )
                else -> {
                    // ignore
                }
            }
        }
    }

    private fun logLoginState(state: LoginState) {
        Logger.appLogger.tag("Login").debug("Set current login state to $state")
    }

    /**
     * Only GENERIC and INCORRECT_TIME count here. NETWORK_ERROR, no-browser and existing-account
     * states do not, so decideLoginState will move on from those.
     */
    fun isInErrorState(): Boolean {
        val errorStates =
            listOf(LoginState.LOGIN_FEEDBACK_GENERIC, LoginState.LOGIN_FEEDBACK_INCORRECT_TIME)

        return errorStates.contains(loginStateFlow.value.currentUserLoginState)
    }

    /**
     * checkForExistingAccount launches its own coroutine without awaiting it, so its state update
     * may land before or after the state chosen below. The checks then run in order: settings
     * migration, which returns early; legacy probe; refresh, register and add-new flags; the first
     * that holds wins. Example: a non-null refreshAccount with addNewAccount true gives
     * REFRESH_ACCOUNT. An existing error state is kept until the user presses back to login.
     */
    private suspend fun decideLoginState(loginActivityIntentInformation: LoginIntentInformation) {
        if (isLoggingEnabled) {
            checkForExistingAccount()
        }

        val performedSyncDataMigration = migrationManager.fetchSettings(AppStorage(app))
        if (performedSyncDataMigration) {
            updateLoginState(LoginState.MIGRATION)
            return
        }

        val performedLegacyDataMigration = realmMigrationManager.probe()
        if (performedLegacyDataMigration) {
            updateLoginState(LoginState.REALM_MIGRATION)
        } else if (loginActivityIntentInformation.refreshAccount != null) {
            updateLoginState(LoginState.REFRESH_ACCOUNT)
        } else if (loginActivityIntentInformation.registerMailbox) {
            updateLoginState(LoginState.REGISTER_MAILBOX)
        } else if (loginActivityIntentInformation.addNewAccount) {
            updateLoginState(LoginState.ADD_NEW_ACCOUNT)
        } else if (isInErrorState()) {
            Logger.appLogger.tag("Login")
                .debug("Prevent leaving error state without user clicking the 'back to login' button")
        } else {
            updateLoginState(LoginState.LOGIN)
        }
    }

    /**
     * Runs decideLoginState on the injected dispatcher. Unlike beginLogin, it does not set LOGIN
     * first, so an earlier GENERIC or INCORRECT_TIME state can persist.
     */
    fun startLogin(loginActivityIntentInformation: LoginIntentInformation) {
        viewModelScope.launch(dispatcher) {
            Logger.appLogger.tag("Login").debug("Starting new login.")
            decideLoginState(loginActivityIntentInformation)
        }
    }

    /**
     * Does nothing when no exception is recorded. CustomException supplies errorMsg and any other
     * exception supplies message, with "No message" when null. The class's simple name and that
     * message go as extra fields alongside a LoginException carrying the version.
     */
    fun sendErrorReport() {
        lastException?.let {
            val exceptionName = it::class.java.simpleName

            val message = when (it) {
                is CustomException -> {
                    it.errorMsg ?: "No message"
                }

                else -> {
                    it.message ?: "No message"
                }
            }

            logManager.logException(
                LoginException(it, version),
                mapOf("Exception" to exceptionName, "Message" to message)
            )

            Logger.appLogger.tag("Login").debug("Send error report for error: ${it.message}.")
        }
    }

    /**
     * Only the first emission is handled. Success removes the account by its email, completes the
     * login with its id and then cancels the launched coroutine, ending the collection. Any other
     * value cancels it without changing state.
     */
    fun observeAccounts() {
        viewModelScope.launch(dispatcher) {
            accountRepository.observeAccountStatus().collectLatest {
                if (it is LoadResult.Success) {
                    accountRepository.removeAccountByName(it.data.email)
                    handleLoginCompletedResult(LoadResult.Success(it.data.toAccountId()))
                    cancel()
                } else {
                    cancel()
                }
            }
        }
    }
}
