/*
 * Holds the settings screen state for one account as an immutable UI state in a StateFlow, rebuilt
 * whenever the repository's account list emits. observeAccounts, started at construction, picks
 * the matching account and copies its fields into the state through updateStateFromAccount. It
 * then decides on the contract-change popup in launchApplyAccount. The setters write single
 * preferences to the account repository on the injected dispatcher, while dialog flags and error
 * messages live only in the state. startSync and requestNotificationPermission put network,
 * system-notification and permission checks in front of the notification subscribe and unsubscribe
 * calls, and use permissionRequestPending to drop repeated calls until the next list emission
 * clears it.
 */
package app.accountsettings

import android.Manifest
import android.app.Application
import android.content.Context
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.material3.SnackbarHostState
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account2.AccountTypes
import app.attachments.KeyValueStore
import app.attachments.NetworkStatus
import app.attachments.PackageNameProvider
import app.contacts.repository.ContactRepository
import app.loadstate.AccountConfig
import app.loadstate.AccountPatch
import app.loadstate.LoadResult
import app.resources.StringIds
import app.uicommon.composable.ParamsHolder
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.common.exceptions.RateLimitException
import imageresize.QualityLabels
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import drawer.ContractChangePopup as DrawerAccountState
import mail.model2.AccountEntity
import mail.model2.AccountTerminationState
import mail.model2.AdvertisingLevel
import mail.model2.ImageResizeSetting
import mail.notification.NotificationRepository
import mail.sync.AccountRepository
import java.time.Instant
import java.time.temporal.ChronoUnit
import timber.log.Timber

class AccountSettingsViewModel(
    private val application: Application,
    private val accountId: AccountId,
    private val accountRepository: AccountRepository,
    private val contactsSyncRepository: ContactRepository,
    private val connectivityState: NetworkStatus,
    private val telekomNotificationManager: NotificationRepository,

    private val dispatcher: CoroutineDispatcher,
    private val applicationPackageNameResolver: PackageNameProvider,
    private val nonPersistentSettings : KeyValueStore
) : ViewModel() {

    /**
     * Read once at construction and used as the personalSignature fallback when the account has no
     * signature of its own.
     */
    val title: String = application.getString(StringIds.defaultSignature)

    //flow
    private val _uiState = MutableStateFlow(
        AccountSettingDetailUIState(isLoading = false)
    )
    val uiStateFlow = _uiState.asStateFlow()

    /**
     * Set on entry to startSync and cleared on every account list emission, or at once when
     * offline; while it is true, further startSync calls return without doing anything.
     */
    private var permissionRequestPending = false

    init {
        // Observation starts as soon as the model is built, so the state fills without any extra
        // call from the screen.
        observeAccounts()
    }

    fun getImageResizeLabel(imageResizeSetting: ImageResizeSetting): String {
        return QualityLabels.qualityLabel(imageResizeSetting, application)
    }

    private fun isNetworkConnected(): Boolean = connectivityState.isConnected()

    private fun observeAccounts() {
        viewModelScope.launch(dispatcher) {
            accountRepository.observeAccountList().collectLatest { tempAccounts ->

                if (tempAccounts is LoadResult.Success) {

                    // singleOrNull gives null both when no account matches and when more than one
                    // matches; a null account yields a state of defaults with isLoading false, and
                    // no popup decision is made.
                    val account = tempAccounts.data.singleOrNull { it.id == accountId.accountId }

                    updateStateFromAccount(account)


                    // With no matching account the previous shouldShowContractChangePopup value is
                    // left as it was.
                    if (account != null) {
                        launchApplyAccount(account)
                    }
                } else {
                    // Set to loading
                    _uiState.update {
                        // Any non-success result shows loading and clears accountId, which turns
                        // setNotificationsEnabled, removeAccount, deleteAccount and
                        // resetAccountSession into no-ops until a success arrives.
                        it.copy(
                            isLoading = true,
                            areNotificationsEnabled = false,
                            accountId = null
                        )
                    }

                }
                // Reset after every emission, success or not, so a request blocked by startSync is
                // unblocked once the repository reports again.
                permissionRequestPending = false
            }
        }
    }

    /**
     * Runs in its own coroutine, so collectLatest moving on to a newer list does not cancel a
     * popup decision already under way.
     */
    private fun launchApplyAccount(account: AccountEntity) {
        viewModelScope.launch(dispatcher) {
            val currentTermination = account.accountTerminationState

            when (currentTermination) {
                AccountTerminationState.NO -> {
                    _uiState.update { it.copy(shouldShowContractChangePopup = null) }
                }

                AccountTerminationState.YES_BETWEEN_0_AND_150_DAYS -> {
                    // Example: if the popup was last shown at 10:00 yesterday and it is now 11:00,
                    // the threshold is 11:00 yesterday, the last show is before it, and the popup
                    // appears again; at 09:00 today it would stay hidden.
                    val threshold = Instant.now().minus(24, ChronoUnit.HOURS)
                    val last = account.lastAccountTerminationPopupShowTime
                    // A null last show time counts as never shown, so the popup appears.
                    val shouldShow = last?.isBefore(threshold) ?: true
                    if (shouldShow) {
                        _uiState.update {
                            it.copy(
                                shouldShowContractChangePopup = DrawerAccountState(
                                    account,
                                    account.accountTerminationState
                                )
                            )
                        }
                    } else {
                        _uiState.update { it.copy(shouldShowContractChangePopup = null) }
                    }
                }

                // In this range the popup is set on every emission, with no 24-hour limit.
                AccountTerminationState.YES_BETWEEN_151_AND_180_DAYS -> {
                    _uiState.update {
                        it.copy(
                            shouldShowContractChangePopup = DrawerAccountState(
                                account,
                                account.accountTerminationState
                            )
                        )
                    }
                }
            }
        }

    }

    /**
     * With a null account every field takes its default: toggles become false except
     * isRecallEmailEnabled, which becomes true, and accountId, email and hasMailBox become null.
     * shouldShowNewsAndAds is derived from advertisingLevel, not from
     * shouldShowAdvertisingAndNews.
     */
    suspend fun updateStateFromAccount(account: AccountEntity?) {
        val snapshot = account?.formattedAccountId
        // The lookup runs only when the account has a formatted id; its result is stored as
        // notificationSoundTitle.
        val subscriptionId = snapshot?.let { telekomNotificationManager.getChannelRingtoneTitle(it) }

        _uiState.update {
            it.copy(
                isLoading = false,
                accountEmail = account?.email,
                notificationSoundTitle = subscriptionId,
                accountId = account?.toAccountId(),
                hasMailBox = account?.hasMailBox,

                advertisingLevel = account?.advertisingLevel ?: AdvertisingLevel.DEFAULT,
                personalSignature = account?.personalSignature ?: title,
                displayName = account?.displayName ?: "",

                syncIntervalLimitedToMonths = account?.syncIntervalLimitedToMonths,
                imageResizeSetting = account?.imageResizeSetting ?: ImageResizeSetting.ASK_EVERY_TIME,

                isAdvertisingAndNewsEnabled = account?.shouldShowAdvertisingAndNews ?: false,
                areNotificationsEnabled = account?.areNotificationsEnabled ?: false,
                isExtendedListViewEnabled = account?.isExtendedListViewEnabled ?: false,
                isLoadExternalContentEnabled = account?.isLoadExternalContentEnabled ?: false,
                isRecallEmailEnabled = account?.recallEmailEnabled ?: true,

                shouldShowNewsAndAds = account?.advertisingLevel?.showsNewsAndAds() ?: false,
                shouldShowValtaLor = account?.advertisingLevel?.showsValtaLor() ?: false,
                isContactsSyncEnabled = account?.contactSyncEnabled,
                userGroup = account?.productAndUserGroupInfo?.userGroup,
                productType = account?.productAndUserGroupInfo?.productType

            )
        }

    }

    /**
     * Two independent coroutines: one writes the flag, the other cleans up on disable, and nothing
     * orders them against each other. If reading the account settings fails, nothing is deleted.
     */
    fun setSyncEnabled(enable: Boolean) {
        viewModelScope.launch(dispatcher) {
            // Without a loaded accountId this falls back to the view model's own accountId rather
            // than skipping the write.
            val u = _uiState.value.accountId ?: accountId
            accountRepository.setAccountDefault(u, enable)

        }

        viewModelScope.launch(dispatcher) {
            // Enabling only writes the flag; the contact cleanup happens only when disabling.
            if (enable) return@launch
            val u = _uiState.value.accountId ?: accountId
            val r = accountRepository.getAccountSettings(u)
            if (r is LoadResult.Success) {
                val account = r.data
                val a = account.email
                // The rows that the sync adapter wrote, under the app's account type.
                val b = application.getString(AccountTypes.ACCOUNT_TYPE)

                // Contacts are deleted before contact groups, both keyed by the account email and
                // the app's account type.
                contactsSyncRepository.deleteContact(a, b)
                contactsSyncRepository.deleteContactGroup(a, b)
            } else {
                return@launch
            }
        }


    }

    /**
     * Writes through setCalendarSyncEnabled using the constructor's accountId, not the one loaded
     * into the state.
     */
    fun setAutoUpdate(enable: Boolean) {
        viewModelScope.launch(dispatcher) {
            accountRepository.setCalendarSyncEnabled(accountId, enable)

        }
    }

    fun setMessageNotifications(enabled: Boolean) {
        viewModelScope.launch(dispatcher) {
            // The flag is passed to setAccountMuted unchanged.
            accountRepository.setAccountMuted(accountId, enabled)

        }
    }

    /**
     * Does nothing before an account has loaded. Otherwise the state flag changes at once, before
     * the repository write finishes, and the next list emission replaces it with the stored value.
     */
    fun setNotificationsEnabled(enabled: Boolean) {
        val u = _uiState.value.accountId
        if (u != null) {
            viewModelScope.launch(dispatcher) {
                accountRepository.setAccountEnabled(u, enabled)
            }
            _uiState.update {
                it.copy(
                    areNotificationsEnabled = enabled,
                )
            }
        }
    }

    fun setCalendarSync(enable: Boolean) {
        viewModelScope.launch(dispatcher) {
            // Writes through setMailSyncEnabled using the constructor's accountId.
            accountRepository.setMailSyncEnabled(accountId, enable)
        }
    }

    /**
     * Only toggles showEmailCenterDialog in the state; nothing is persisted.
     */
    fun setAutoSyncState(state: Boolean) {
        _uiState.update { s ->
            s.copy(
                showEmailCenterDialog = state

            )
        }
    }

    /**
     * Only toggles showLogoutDialogForKickstart in the state; nothing is persisted.
     */
    fun setShowMailbox(visible: Boolean) {
        _uiState.update { s ->
            s.copy(
                showLogoutDialogForKickstart = visible
            )
        }
    }


    /**
     * Drives shouldShowNotificationsPermissionDialog; requestNotificationPermission calls it below
     * Android 13 when system notifications are off.
     */
    fun setBusy(
        shouldShow: Boolean = true,

        ) {
        _uiState.update { s ->
            s.copy(
                shouldShowNotificationsPermissionDialog = shouldShow
            )
        }
    }

    /**
     * Offline, it only sets the no-connection error and never calls the callback. Online, it
     * stores an AccountPatch in the non-persistent store and passes the result of
     * saveAccountConfig to finishCallback, which runs inside the coroutine on the injected
     * dispatcher.
     */
    fun openChangePassword(finishCallback : (Any) -> Unit) {
        // check Network first
        if (!isNetworkConnected()) {
            _uiState.update { s ->
                s.copy(errorMessage = ParamsHolder(StringIds.noConnectionError, arrayOf()))
            }
            return
        }
        // after that trigger success callBack

        viewModelScope.launch(dispatcher) {
            // With no email loaded yet, the request ends silently.
            val email = _uiState.value.accountEmail ?: return@launch

            Timber.tag("kickstart").d("Opening session callback: $email.")
            // Stored before saveAccountConfig runs, so the patch is already present when
            // finishCallback is called.
            nonPersistentSettings.put("kickstart_information",AccountPatch(email,AccountConfig.ChangePassword))
            finishCallback(accountRepository.saveAccountConfig(AccountConfig.ChangePassword))

        }
    }

    /**
     * Same flow as openChangePassword, but with AccountConfig.OpenWebMail as both the stored patch
     * and the saved config.
     */
    fun openWebMail(finishCallback : (Any) -> Unit) {
        // check Network first
        if (!isNetworkConnected()) {
            _uiState.update { s ->
                s.copy(errorMessage = ParamsHolder(StringIds.noConnectionError, arrayOf()))
            }
            return
        }
        // after that trigger success callBack

        viewModelScope.launch(dispatcher) {
            val email = _uiState.value.accountEmail ?: return@launch

            Timber.tag("kickstart").d("Opening session callback: $email.")
            nonPersistentSettings.put("kickstart_information",
                AccountPatch(email,AccountConfig.OpenWebMail)
            )

            finishCallback(accountRepository.saveAccountConfig(AccountConfig.OpenWebMail))

        }
    }

    /**
     * Calls subscribeAccount for the loaded account. A RateLimitException becomes rateLimitError
     * with retryAfter as its argument, and any other error becomes genericError. On any non-error
     * result it invokes onSuccess if given, otherwise the callback stored by
     * requestNotificationPermission.
     */
    fun removeAccount(onSuccess: (() -> Unit)? = null) {
        viewModelScope.launch(dispatcher) {

            val id = _uiState.value.accountId ?: return@launch
            val result = telekomNotificationManager.subscribeAccount(id)

            when (result) {
                is LoadResult.Error -> {
                    val e = result.exception

                    _uiState.update { s ->
                        s.copy(
                            errorMessage = when (e) {
                                is RateLimitException ->
                                    ParamsHolder(StringIds.rateLimitError, arrayOf(e.retryAfter))

                                else ->
                                    ParamsHolder(StringIds.genericError, arrayOf())
                            }

                        )
                    }
                }

                else -> {
                    (onSuccess ?: _uiState.value.pendingNotificationSuccessCallback)?.invoke()
                    // Cleared after every successful call, so a stored callback runs at most once.
                    _uiState.update { s ->
                        s.copy(
                            pendingNotificationSuccessCallback = null
                        )

                    }
                }
            }


        }
    }


    /**
     * Calls unsubscribeAccount; only failures touch the state, mapped as in removeAccount. Success
     * changes nothing here, and any resulting state change comes through the account list flow.
     */
    fun deleteAccount() {
        viewModelScope.launch(dispatcher) {
            val u = _uiState.value.accountId ?: return@launch
            val r = telekomNotificationManager.unsubscribeAccount(u)
            if (r is LoadResult.Error) {
                val e = r.exception
                _uiState.update { s ->
                    s.copy(
                        errorMessage = when (e) {
                            is RateLimitException -> ParamsHolder(StringIds.rateLimitError, arrayOf(e.retryAfter))
                            else -> ParamsHolder(StringIds.genericError, arrayOf())
                        }

                    )
                }
            }
        }
    }

    /**
     * Clears only errorMessage; dialog flags and account data stay as they are.
     */
    fun resetState() {
        _uiState.update { s ->
            s.copy(
                errorMessage = null
            )
        }
    }

    /**
     * Blocks the calling thread until both repositories are closed, accounts first, then contacts.
     */
    override fun onCleared() {
        runBlocking {
            accountRepository.close()
            contactsSyncRepository.close()
        }
    }

    /**
     * Offline, it shows errorMessage as a snackbar in the caller's scope and clears the flag.
     * Online with system notifications allowed, active subscribes through removeAccount and
     * inactive unsubscribes through deleteAccount. Otherwise it hands over to
     * requestNotificationPermission. On the online paths the flag stays set until the next list
     * emission.
     */
    fun startSync(
        context: Context,
        active: Boolean,
        permissionAPI33AndAboveLauncher: ActivityResultLauncher<String>,
        coroutineScope:CoroutineScope,
        snackbarHostState: SnackbarHostState,
        errorMessage: String,
        onSuccess: (() -> Unit)? = null
    ) {
        if (permissionRequestPending) return
        permissionRequestPending = true
        if (isNetworkConnected()) {
            if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                if (active) {
                    removeAccount(onSuccess = onSuccess)
                } else {
                    deleteAccount()
                }
            } else {
                requestNotificationPermission(
                    context,
                    active,
                    permissionAPI33AndAboveLauncher,
                    onSuccess = onSuccess
                )
            }
        } else {
            coroutineScope.launch {
                snackbarHostState.showSnackbar(errorMessage)

            }
            permissionRequestPending = false
        }
    }

    /**
     * Returns early when the state already matches the request; for example, active true while
     * areNotificationsEnabled is true does nothing. For active it stores onSuccess so that a later
     * removeAccount call without a callback still runs it.
     */
    fun requestNotificationPermission(
        context: Context,
        active: Boolean,
        permissionAPI33AndAboveLauncher: ActivityResultLauncher<String>,
        onSuccess: (() -> Unit)? = null
    ) {
        if (_uiState.value.areNotificationsEnabled == active) {
            return
        }
        if (active) {
            _uiState.update { s ->
                s.copy(
                    pendingNotificationSuccessCallback = onSuccess
                )
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On Android 13 and above the runtime permission is requested, and the launcher's
                // result is handled by whoever registered it.
                permissionAPI33AndAboveLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                    setBusy(shouldShow = true)
                }
            }
        } else {
            // Turning notifications off needs no permission and goes straight to unsubscribing.
            deleteAccount()
        }
    }

    /**
     * Enables contact sync only when contactSyncEnabled was never set (null); an explicit false is
     * left alone. setSyncEnabled then starts its own coroutines.
     */
    fun checkAccountAndEnable() {
        viewModelScope.launch(dispatcher) {
            val r = accountRepository.getAccountSettings(accountId)
            if (r is LoadResult.Success) {
                val account = r.data
                val c = account.contactSyncEnabled
                if (c == null) {
                    setSyncEnabled(true)
                }
            }
        }
    }

    /**
     * With no loaded accountId nothing happens; otherwise the account's notifications are removed
     * through the notification repository.
     */
    fun resetAccountSession() {
        viewModelScope.launch(dispatcher) {
            val account = _uiState.value.accountId
            telekomNotificationManager.removeAccountNotifications(account ?: return@launch)
        }

    }

}
