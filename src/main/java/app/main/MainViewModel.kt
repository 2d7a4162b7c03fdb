/*
 * Android view model for the main screen. It merges the account list and the app settings into one
 * MainState flow, and turns UI requests into repository, notification, tracking and print calls,
 * mostly on the injected dispatcher. Whenever both observed sources hold a successful value, init
 * stores the account list, picks the current account, and recomputes the consent, permission and
 * dialog flags in _uiState; other results are skipped. A change of current account cancels
 * widgetDataJob and starts collectors that resync that account's widgets. Navigation requests go
 * out as one-off events on a shared flow, relogin results reach a single registered callback, and
 * onCleared closes seven of the repositories.
 */
package app.main

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.attachments.AppEvent
import app.attachments.Analytics
import app.attachments.NetworkStatus
import app.quanovik.EventTransformer
import app.quanovik.SdkTracker
import mail.settings.AppSettingsProvider
import app.loadstate.LoadResult
import app.loadstate.valueOrDefault
import logging.Logger
import app.migration2.BackgroundWorkManager
import navigation.NavigationDestination
import app.navigation.routes.HomeRoute
import app.print.PrintHelper
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.worker.WidgetSyncWorkerAction
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import mail.model2.AccountConsentStatus
import mail.model2.AccountEntity
import mail.model2.AdvertisingType
import mail.model2.AppEventInteractionEntity
import mail.model2.AppSettingEntity
import mail.notification.MailErrorCode
import mail.notification.NotificationRepository
import mail.sync.AccountRepository
import mail.sync.AppEventInteractionRepository
import mail.sync.AppSettingRepository
import mail.sync.ExtendedCrudRepository
import mail.sync.FolderRepository
import mail.sync.LoginRepository
import mail.sync.MailRepository
import mail.sync.PagedMailRepository
import mail.sync.RepositoryRequest
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.distinctUntilChanged
import de.meldalio.mail.common.exceptions.PrintFailedException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.withContext
import mail.model2.MailEntity

class MainViewModel(
    private val app: Application,
    override val appSettingRepository: AppSettingRepository,
    private val appEventInteractionRepository: AppEventInteractionRepository,
    private val accountRepository: AccountRepository,
    private val tokenRepository: LoginRepository,
    private val mailRepository: MailRepository,
    private val folderRepository: FolderRepository,
    private val notificationManager: NotificationRepository,
    val logManager: Analytics,
    private val printManager: PrintHelper,
    private val connectivityState: NetworkStatus,
    private val dispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher,
    private val widgetRepository: ExtendedCrudRepository,
    private val syncRepository: PagedMailRepository,
    private val widgetSyncWorkerAction: WidgetSyncWorkerAction,
    private val workManager: BackgroundWorkManager,
    private val adjustTrackingManager: SdkTracker,
    private val quanovikTrackingManager: EventTransformer
) : ViewModel(), AppSettingsProvider {
    /**
     * The four processed flags and currentAccount start as null. The processed flags stay null
     * until init handles a combined emission in which both results succeed; currentAccount stays
     * null until that emission also has a non-empty account list.
     */
    private val _uiState = MutableStateFlow(
        MainState(
            hasUserProcessedSyneRen = null,
            hasUserProcessedTcf = null,
            currentAccount = null,
            hasUserProcessedPermissions = null
        )
    )

    /**
     * Built with the MutableSharedFlow defaults: no replay and no buffer. An event emitted while
     * nothing collects events is dropped, and a collector that subscribes later never sees it.
     */
    private val eventChannel = MutableSharedFlow<NavigationEvent>()
    val events: SharedFlow<NavigationEvent> = eventChannel

    val state: StateFlow<MainState> = _uiState

    /**
     * Holds the last successful account list. Both init and handleSettingsUpdate write it, and
     * handleSettingsUpdate empties it when the list is empty. logoutAccount and getUserType read
     * it.
     */
    var accounts: List<AccountEntity> = emptyList()

    var isBusy: AtomicBoolean = AtomicBoolean(false)
        private set

    init {
        viewModelScope.launch(dispatcher) {
            Logger.info("MainViewModel init")
            // combine emits only after both flows have emitted once. After that it emits again
            // each time either flow emits, pairing the new value with the latest value of the
            // other flow.
            combine(
                accountRepository.observeAccountList(),
                appSettingRepository.observeAppSettings()
            ) { accountData, appSettings ->
                AccountAndAppCombinedData(accountData, appSettings)
            }.collect { (accountData, appSettings) ->
                if (accountData !is LoadResult.Success || appSettings !is LoadResult.Success) {
                    // A pair in which either side is not a Success leaves the state and the
                    // accounts list unchanged.
                    return@collect
                }
                accounts = accountData.data

                // When the list has accounts, handleSettingsUpdate overwrites hasUserProcessedTcf
                // right after this update. With an empty list it returns early, so the value set
                // here (userConsent != null) is the one that remains.
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        isEmpty = accounts.isEmpty(),
                        hasUserProcessedTcf = appSettings.data.userConsent != null,
                        hasUserProcessedPermissions = appSettings.data.hasUserProcessedPermissions,
                        hasUserProcessedSyneRen = appSettings.data.syneRenSeen
                    )
                }
                // The current account, its consent status and the advertising type chooser.
                handleSettingsUpdate(AccountAndAppCombinedData(accountData, appSettings))
            }
        }
    }

    /** What to do once the relogin that navigateToDestination asked for has ended. */
    private var reloginResultAction: ((Boolean) -> Unit)? = null

    /** Registers the action that the end of the next relogin runs, with whether it succeeded. */
    fun performAction(action: (Boolean) -> Unit) {
        reloginResultAction = action
    }

    /** Runs the registered relogin action once, with whether the relogin succeeded. */
    fun onReloginFinished(success: Boolean) {
        // The action is read and cleared before it is invoked. This way it runs at most once, and
        // an action that the callback itself registers through performAction is not wiped
        // afterwards.
        val action = reloginResultAction
        reloginResultAction = null
        action?.invoke(success)
    }

    /** The consent form has loaded and been answered. */
    fun onTcfLoaded() {
        _uiState.update { it.copy(hasUserProcessedTcf = true) }
    }

    fun clearAccountFilters() {
        _uiState.update { it.copy(shouldShowAccountReloginDialogForAccount = null) }
    }

    fun clearAccountSelection() {
        _uiState.update { it.copy(shouldShowExistingAccountDialog = false) }
    }

    /**
     * NOT_GIVEN comes back only for an empty list. Every account either has
     * isSmallAdvertisingLevel or not, so [small, not small] gives NORMAL_USER, [small, small]
     * gives PREMIUM_USER, and [] gives NOT_GIVEN.
     */
    fun getUserType(accounts: List<AccountEntity>): AccountConsentStatus {
        val isNormalUser = accounts.any { !it.isSmallAdvertisingLevel }
        val isPremiumUser = accounts.any { it.isSmallAdvertisingLevel }
        return if (isNormalUser) {
            AccountConsentStatus.NORMAL_USER
        } else if (isPremiumUser) {
            AccountConsentStatus.PREMIUM_USER
        } else {
            AccountConsentStatus.NOT_GIVEN
        }
    }

    /**
     * Shows the offline message for 500 ms and then hides it. persistAdPreference uses this when
     * it is offline or its update fails.
     */
    fun refreshFilters() {
        viewModelScope.launch(dispatcher) {
            setOfflineMessageVisible(true)
            delay(500L)
            setOfflineMessageVisible(false)
        }
    }

    fun selectAccountsFor(email: String) {
        viewModelScope.launch(dispatcher) {
            // Stops silently when the lookup fails or returns null data. Otherwise
            // refreshAuthState finishes before requireLogin starts for the same id.
            val accountId = when (val account = accountRepository.getAccountByName(email)) {
                is LoadResult.Success -> AccountId(account.data ?: return@launch)
                else -> return@launch
            }

            tokenRepository.refreshAuthState(accountId)
            tokenRepository.requireLogin(accountId)
        }
    }

    fun navigateToDestination(
        destination: NavigationDestination,
        route: String,
        initialState: Boolean
    ) {
        // Emits from a new coroutine on dispatcher. The caller returns at once, and the emit
        // suspends until every current collector of events has taken the event.
        viewModelScope.launch(dispatcher) {
            eventChannel.emit(
                NavigationEvent(
                    destination,
                    route,
                    initialState
                )
            )
        }
    }

    fun observeUserConsent(action: (Boolean) -> Unit) {
        viewModelScope.launch(dispatcher) {
            // The action runs on dispatcher, not on the main thread. It gets syneRenSeen from the
            // returned settings, or false when clearAppSettings does not succeed.
            val userState = when (val settings = appSettingRepository.clearAppSettings()) {
                is LoadResult.Success -> settings.data.syneRenSeen
                else -> false
            }
            action(userState)
        }
    }

    fun persistUserConsent(action: (Boolean) -> Unit) {
        viewModelScope.launch(dispatcher) {
            // Gives the same result as observeUserConsent: syneRenSeen on success, otherwise
            // false, delivered on dispatcher.
            when (val settings = appSettingRepository.clearAppSettings()) {
                is LoadResult.Success -> action(settings.data.syneRenSeen)
                else -> action(false)
            }
        }
    }

    fun loadAccounts() {
        // Reads one snapshot of the account list and does not keep observing it. Each account gets
        // two child coroutines that run in parallel with the other accounts.
        viewModelScope.launch {
            when (val result = accountRepository.observeAccountList().first()) {
                is LoadResult.Success ->
                    result.data.forEach { account ->
                        val accountId = account.toAccountId()
                        launch {
                            // last() waits for the folder-list flow to complete. Widgets are
                            // removed only when the final result of that flow is an Error.
                            if (syncRepository.observeMailsFor(RepositoryRequest.FolderListKey(accountId)).last() is LoadResult.Error) {
                                removeWidgetsForAccount(accountId)
                            }
                        }
                        launch { tokenRepository.refreshAuthState(accountId) }
                    }
                else -> Unit
            }
        }
    }

    fun logoutAccount(accountId: AccountId, runAfterLogout: () -> Unit) {
        viewModelScope.launch(dispatcher) {
            // A failed settings lookup ends the call, and runAfterLogout is not called in that
            // case.
            val settings = when (val result = accountRepository.getAccountSettings(accountId)) {
                is LoadResult.Success -> result.data
                else -> return@launch
            }
            // The account is unsubscribed from notifications and updateSignature is called with
            // false before runAfterLogout runs. The manage-accounts flag depends on accounts as
            // last collected, which may still list the account that was just logged out.
            notificationManager.unsubscribeAccount(settings.toAccountId(), true)
            accountRepository.updateSignature(settings.toAccountId(), settings.email, false)
            runAfterLogout()
            if (accounts.isNotEmpty()) {
                _uiState.update { it.copy(shouldNavigateToManageAccountsScreen = true) }
            }
        }
    }

    fun cleanUpIfInactive() {
        viewModelScope.launch { notificationManager.cancelAll() }
    }

    fun setLoadingWithAnimation() {
        _uiState.update { it.copy(isLoading = true) }
    }

    fun persistLoadingState() {
        _uiState.update { it.copy(isLoading = false) }
    }

    fun disableAccountSync() {
        logManager.stop()
        viewModelScope.launch(dispatcher) {
            quanovikTrackingManager.transform()
        }
    }

    fun enableAccountSync() {
        viewModelScope.launch(dispatcher) {
            // collect() keeps this coroutine running until the ClearAllKey flow completes and
            // throws away every value.
            syncRepository.observeMailsFor(RepositoryRequest.ClearAllKey.INSTANCE).collect()
        }
    }

    /**
     * Like disableAccountSync, this runs quanovikTrackingManager.transform on dispatcher. The
     * difference is the logManager call it makes first and the extra
     * adjustTrackingManager.applyConsent call.
     */
    fun logAllEvents() {
        logManager.onStop()
        adjustTrackingManager.applyConsent()
        viewModelScope.launch(dispatcher) {
            quanovikTrackingManager.transform()
        }
    }

    fun persistMessage(
        context: Context,
        accountId: AccountId,
        messageId: String,
        onFinish: (Boolean) -> Unit
    ) {
        viewModelScope.launch(dispatcher) {
            val result = mailRepository.getMail(accountId, messageId)
            // onFinish(true) is the result when the mail can't be loaded. onFinish(false) is
            // called from printEmail's completion lambda.
            if (result !is LoadResult.Success) {
                onFinish(true)
                return@launch
            }
            // Printing takes a Context, so it runs on mainDispatcher. It is launched as its own
            // coroutine in viewModelScope, not as a child of the lookup coroutine.
            viewModelScope.launch(mainDispatcher) {
                printManager.printEmail(context, result.data) {
                    onFinish(false)
                }
            }
        }
    }

    fun refreshAdPreference() {
        // Does nothing when there is no current account or it has no email. On a successful lookup
        // with non-null data, the login status is checked first and then the Home navigation event
        // is emitted.
        _uiState.value.currentAccount?.email?.let {
            viewModelScope.launch(dispatcher) {
                when (val account = accountRepository.getAccountByName(it)) {
                    is LoadResult.Success -> {
                        tokenRepository.checkLoginStatus(AccountId(account.data ?: return@launch))
                        navigateToDestination(
                            HomeRoute.INSTANCE,
                            HomeRoute.route,
                            false
                        )
                    }
                    else -> Unit
                }
            }
        }
    }

    fun refreshValtaLor(notificationId: Int, tag: String, accountHash: String) {
        viewModelScope.launch {
            notificationManager.removeNotification(notificationId, tag, accountHash)
        }
    }

    fun resetAccountPrivileges(type: MailErrorCode, accountId: AccountId) {
        viewModelScope.launch { notificationManager.handleEvent(type, accountId) }
    }

    fun revalidateAdPreference(validityFlag: Boolean) {
        _uiState.value.currentAccount?.let { account ->
            val shouldShowDialog = validityFlag || _uiState.value.hasUserProcessedTcf == true
            _uiState.update {
                it.copy(shouldShowValtaLorDialog = checkShouldShowAdPreferenceDialog(account, shouldShowDialog))
            }
        }
    }

    fun activateAccountSelection(accountId: AccountId) {
        _uiState.update {
            it.copy(
                shouldShowAccountReloginDialogForAccount = ShowAccountReloginDialog(accountId, true)
            )
        }
    }

    fun persistAdPreference(advertisingType: AdvertisingType) {
        viewModelScope.launch(dispatcher) {
            // When offline, the offline message flashes and the update is never attempted.
            if (!connectivityState.isConnected()) {
                refreshFilters()
                return@launch
            }

            val currentAccount = _uiState.value.currentAccount ?: return@launch

            // Starting the update with async and awaiting it right away runs it in order within
            // this coroutine. On success the dialog is hidden; on failure it stays open and the
            // offline message flashes.
            val updateJob = async {
                accountRepository.updateAttachment(
                    accountEntity = currentAccount,
                    advertisingType = advertisingType
                )
            }
            val result = updateJob.await()
            if (result is LoadResult.Success) {
                _uiState.update { it.copy(shouldShowValtaLorDialog = false) }
            } else {
                refreshFilters()
            }
        }
    }

    fun updateUserConsentState(hasUserGivenConsent: Boolean) {
        viewModelScope.launch(dispatcher) {
            val account = _uiState.value.currentAccount ?: return@launch
            val accountId = account.toAccountId()
            val settings = accountRepository.getAccountSettings(account.toAccountId())
            // The account becomes the default only when consent is given and the settings load
            // succeeds. didSeeAllMailSelectionDialog must also be true or null. For example,
            // consent true with the flag false changes nothing.
            if (hasUserGivenConsent &&
                (settings is LoadResult.Success && settings.data.didSeeAllMailSelectionDialog != false)
            ) {
                accountRepository.setAccountDefault(accountId, true)
            }
        }
    }

    fun resetAppState() {
        viewModelScope.launch(dispatcher) {
            accountRepository.getCurrentAccount()
        }
    }

    override fun onCleared() {
        // runBlocking blocks the calling thread until every close call has returned, in this
        // order.
        runBlocking(dispatcher) {
            appSettingRepository.close()
            appEventInteractionRepository.close()
            mailRepository.close()
            folderRepository.close()
            accountRepository.close()
            widgetRepository.close()
            syncRepository.close()
        }
    }

    fun handleUserTracking() {
        viewModelScope.launch(dispatcher) {
            // The UI flag is set before the setting is stored, so the state shows the change even
            // if storing it fails.
            _uiState.update { it.copy(hasUserProcessedPermissions = true) }
            appSettingRepository.setTrackingEnabled(true)
        }
    }

    fun recordUserConsent(userConsent: AccountConsentStatus) {
        viewModelScope.launch(dispatcher) { appSettingRepository.updateAppSettings(userConsent) }
    }

    /**
     * True only when TCF is processed (exactly true), the account's advertising type is UNDEFINED,
     * and shouldShowAdvertisingAndNews holds. A null account gives false before anything is
     * logged.
     */
    private fun checkShouldShowAdPreferenceDialog(account: AccountEntity?, showAdPreferenceDialog: Boolean?): Boolean {
        account ?: return false
        Logger.debug("Requesting ad preference dialog (${account.email}) - Processed TCF: $showAdPreferenceDialog, Ad type: ${account.advertisingType}, Should show ads/news: ${account.shouldShowAdvertisingAndNews}")

        return showAdPreferenceDialog == true &&
            account.advertisingType == AdvertisingType.UNDEFINED &&
            account.shouldShowAdvertisingAndNews
    }

    fun checkRecentBackgroundAdjustEvents() {
        viewModelScope.launch(dispatcher) {
            // 5 seconds gives 5000 ms. A failed result counts as an empty list, so nothing is
            // recorded.
            appEventInteractionRepository
.deleteAppEventsOlderThan(5.toDuration(DurationUnit.SECONDS).inWholeMilliseconds)
                .valueOrDefault(emptyList())
                .any { event ->
                    if (event.appEvent == AppEvent.DRAFT_BACKGROUND_SAVE) {
                        appEventInteractionRepository.updateAppEvent(
                            AppEventInteractionEntity(appEvent = AppEvent.DRAFT_SAVED), false
                        )
                        // any() stops at the first DRAFT_BACKGROUND_SAVE. This records exactly one
                        // DRAFT_SAVED event, even when several such events come back.
                        true // to stop further evaluation.
                    } else {
                        false
                    }
                }
        }
    }

    private fun setOfflineMessageVisible(visible: Boolean) {
        _uiState.update { it.copy(shouldShowOfflineMessage = visible) }
    }

    fun showExistingAccountDialog() {
        _uiState.update { it.copy(shouldShowExistingAccountDialog = true) }
    }

    fun checkAppVersion() {
        viewModelScope.launch(dispatcher) {
            val currentVersion = "4.4.0.2422"
            // Stops when the settings can't be loaded, or when the stored applicationVersion
            // already equals currentVersion. So INSTALLED_NEW_VERSION is recorded only once the
            // stored value differs.
            val didApproveConsentAlready = when (val settings = appSettingRepository.clearAppSettings()) {
                is LoadResult.Success -> settings.data
                else -> return@launch
            }
            if (didApproveConsentAlready.applicationVersion == currentVersion) {
                return@launch
            }
            appSettingRepository.getAppSettingValue(currentVersion)
            // The event carries the version string as its subject and is sent with logLocally set
            // to false.
            appEventInteractionRepository.updateAppEvent(
                event = AppEventInteractionEntity(
                    appEvent = AppEvent.INSTALLED_NEW_VERSION,
                    subject = currentVersion
                ), logLocally = false
            )
        }
    }

    fun checkPushToken(token: String) {
        viewModelScope.launch(dispatcher) {
            appSettingRepository.setAppSettingValue(token)
        }
    }

    /**
     * Cancels widget sync for the widgets bound to this account and for every widget set to all
     * accounts. A failed widget list cancels nothing.
     */
    private suspend fun removeWidgetsForAccount(accountId: AccountId) {
        when (val widgetList = widgetRepository.getAllAccounts()) {
            is LoadResult.Success -> widgetList.data.filter { widgetToBeRemoved ->
                widgetToBeRemoved.accountId == accountId || widgetToBeRemoved.accountId.isAllAccounts
            }.forEach { widgetSyncWorkerAction.cancelWidgetSync(it.widgetId) }
            else -> Unit
        }
    }

    private suspend fun updateWidgetsForAccount(accountId: AccountId) {
        // The widgets of the account and those set to all accounts sync again; a failed widget
        // list starts none.
        when (val widgetList = widgetRepository.getAllAccounts()) {
            is LoadResult.Success -> widgetList.data.filter { widget ->
                widget.accountId == accountId || widget.accountId.isAllAccounts
            }.forEach { widgetSyncWorkerAction.syncWidget(it.widgetId) }
            else -> Unit
        }
    }

    fun isAccountSyncEnabled() = notificationManager.isEnabled()

    /**
     * Pairs the two results that init collects, so they can be destructured there and passed whole
     * to handleSettingsUpdate.
     */
    data class AccountAndAppCombinedData(
        val accounts: LoadResult<List<AccountEntity>>,
        val appSettings: LoadResult<AppSettingEntity>
    )

    fun resetAccountFilters() {
        _uiState.update { it.copy(shouldNavigateToManageAccountsScreen = false) }
    }

    fun updateMessageAttachment(account: AccountEntity, advertisingType: AdvertisingType?) {
        viewModelScope.launch {
            withContext(dispatcher) {
                advertisingType?.let { accountRepository.updateAttachment(account, it) }
            }
        }
    }

    private fun handleSettingsUpdate(combined: AccountAndAppCombinedData) {
        // The current account is the first one marked isSelected, or the first account if none is
        // marked. For [A, B(selected)] that is B, and for [A, B] it is A. An empty or failed list
        // clears this.accounts and yields an Error.
        val accounts : LoadResult<AccountEntity> =
                if (combined.accounts is LoadResult.Success<List<AccountEntity>>) {
                    val accounts = combined.accounts.data
                    if (accounts.isNotEmpty()) {
                        this.accounts = accounts
                        val currentAccount = accounts.find { it.isSelected } ?: accounts.first()
                        LoadResult.Success(data = currentAccount)
                    } else {
                        this.accounts = listOf()
                        LoadResult.Error()
                    }
                } else {
                    this.accounts = listOf()
                    LoadResult.Error()
                }

        // With an Error here the state keeps its previous current account and flags.
        if(accounts is LoadResult.Success && combined.appSettings is LoadResult.Success<AppSettingEntity?>){
            // A new current account: its inbox and folders now keep its widgets fresh.
            if (accounts.data.id != state.value.currentAccount?.id) {
                widgetDataJob?.cancel()
                widgetDataJob = loadWidgetDataForActiveAccount(accounts.data)
            }
            _uiState.update { currentUiState ->
                val newSettings = combined.appSettings.data

                // If the new account equals the stored one, the stored instance is kept. Either
                // way the result equals accounts.data.
                val currentAccount = accounts.data.takeIf { it != state.value.currentAccount }
                    ?: state.value.currentAccount

                // hasUserProcessedTcf becomes true only when the user type computed from accounts
                // matches the stored userConsent. The same result decides whether the ValtaLor
                // dialog is shown.
                val userConsentStatus = getUserType(this.accounts)
                val userConsentHasProcessed = userConsentStatus == newSettings?.userConsent

                currentUiState.copy(
                    accountConsentStatus = userConsentStatus,
                    hasUserProcessedSyneRen = newSettings?.syneRenSeen,
                    hasUserProcessedTcf = userConsentHasProcessed,
                    hasUserProcessedPermissions = newSettings?.hasUserProcessedPermissions,
                    shouldShowValtaLorDialog = checkShouldShowAdPreferenceDialog(currentAccount, userConsentHasProcessed),
                    currentAccount = currentAccount,
                    shouldShowAccountReloginDialogForAccount = if (currentAccount?.requiresNewLogin == true) ShowAccountReloginDialog(
                        currentAccount.toAccountId(),
                        state.value.shouldShowAccountReloginDialogForAccount?.isForce ?: false
                    )  else null
                )
            }
        }
    }

    /**
     * Runs on viewModelScope's default dispatcher. The callback gets the count from
     * logoutAllAccounts, or 0 when the result is not a Success. The Job is returned.
     */
    fun handleDeleteAccountResult(callback: (Int) -> Unit) = viewModelScope.launch {
        callback(accountRepository.logoutAllAccounts().valueOrDefault(0))
    }

    /** The collectors that loadWidgetDataForActiveAccount started for the current account. */
    private var widgetDataJob: Job? = null

    /**
     * Both collectors are children of the returned Job, so cancelling widgetDataJob stops both. A
     * null account starts no collectors, and its Job completes at once.
     */
    fun loadWidgetDataForActiveAccount(account: AccountEntity?) = viewModelScope
            .launch(dispatcher) {
                account?.let {
                    val accountId = it.toAccountId()
                    launch {
                        // Each successful page of up to 15 inbox mails resyncs the account's
                        // widgets. collectLatest cancels an update still running when a newer page
                        // arrives.
                        mailRepository.observeMailPage(accountId, "INBOX", 15).collectLatest {
                            if (it is LoadResult.Success) {
                                updateWidgetsForAccount(accountId)
                            }
                        }
                    }
                    launch {
                        // distinctUntilChanged skips lists equal to the previous one. The launch
                        // inside belongs to the enclosing collector coroutine, so a newer list
                        // does not cancel an update that has already started, while cancelling
                        // widgetDataJob does.
                        folderRepository.observeFolderList(accountId, false).distinctUntilChanged().collectLatest {
                            if (it.isNotEmpty()) {
                                launch {
                                    updateWidgetsForAccount(accountId)
                                }
                            }
                        }
                    }
                }
            }

    fun printAttachment(
        context: Context,
        loadResult: LoadResult<MailEntity?>,
        shouldHideBiiProgress: (Boolean) -> Unit,
    ) {
        viewModelScope.launch {
            // printEmail runs on the main thread. Its completion lambda calls
            // shouldHideBiiProgress with false.
            withContext(Dispatchers.Main) {
                try {
                    printManager.printEmail(
                        context,
                        (loadResult as LoadResult.Success).data!!,
                    ) {
                        shouldHideBiiProgress.invoke(false)
                    }
                } catch (e: Exception) {
                    // Any exception from the print block is logged as a PrintFailedException on
                    // dispatcher, and the callback then gets true.
                    viewModelScope.launch(dispatcher) {
                        logManager.logHandledException(
                            PrintFailedException("Can't print", e), null
                        )
                        shouldHideBiiProgress.invoke(true)
                    }
                }
            }
        }
    }
}
