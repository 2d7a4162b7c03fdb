package de.meldalio.mail

import account.toAccountId
import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.attachments.Analytics
import app.attachments.WorkerAvailability
import app.main.MainViewModel
import app.main.getMailNotificationIntentExtra
import app.navigation.AccountNotificationExtra
import app.navigation.MailNotificationExtra
import app.navigation.routes.ManageAccountRoute
import app.navigation.routes.NotificationInboxFolderListRoute
import app.navigation.routes.NotificationReadMailListRoute
import app.notificationextra.NeedsRelogin
import app.update.InAppUpdateManager
import app.ui.state.AppState
import consent.tcf.ConsentManager
import de.meldalio.mail.login.LoginActivity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import mail.model2.AccountConsentStatus
import mail.notification.MailErrorCode
import mail.notification.NotificationRepository
import mail.uicommon.resources.AppColors
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import app.ui.state.AppStateKt
import androidx.compose.runtime.currentComposer
import androidx.navigation.compose.rememberNavController
import navigation.NavigationDestination
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

/**
 * The launcher: shows the app's screens (TelekomAppScreens inside the mail scaffold and the nav
 * host), runs the start-up work in its coroutines and hands incoming intents to the screens.
 */
class MainActivity : ComponentActivity() {

    private val analytics: Analytics by inject()
    private val mainViewModel: MainViewModel by viewModel()
    val consentController: ConsentManager by inject()
    private val mainDispatcher: CoroutineDispatcher by inject(named("MainDispatcher"))
    private val ioDispatcher: CoroutineDispatcher by inject(named("IODispatcher"))
    private val notificationRepository: NotificationRepository by inject()

    /** Consent states to load again after a failed TCF load; AppStateCollector takes them. */
    private val tcfRetryRepository = MutableSharedFlow<AccountConsentStatus>()

    lateinit var appState: AppState

    /** The app state once the screens are composed; a route opened from a notification waits for it. */
    private val composedAppState = CompletableDeferred<AppState>()

    fun getViewModel(): MainViewModel = mainViewModel

    /** The activity shows the start-up dialogs itself. */
    fun getDialogManager(): MainActivity = this

    fun getMainScope(): CoroutineContext = mainDispatcher

    fun getBackgroundDispatcher(): CoroutineDispatcher = ioDispatcher

    fun getTcfRetryRepository(): MutableSharedFlow<AccountConsentStatus> = tcfRetryRepository

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.auto(AppColors.background.toArgb(), AppColors.background.toArgb()),
            navigationBarStyle = SystemBarStyle.auto(Color.Transparent.toArgb(), Color.Transparent.toArgb()),
        )
        super.onCreate(savedInstanceState)

        setContent {
            appState = AppStateKt.rememberAppState(calculateWindowSizeClass(this), analytics, rememberNavController(), currentComposer, 0, 0)
            composedAppState.complete(appState)
            val connectionState = remember { mutableStateOf<WorkerAvailability>(WorkerAvailability.Available) }
            // Asks for the notification permission; the answer is stored with the other processed
            // permissions.
            val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
                mainViewModel.handleUserTracking()
            }
            ScaffoldContentLambda(this, launcher, connectionState)()
        }

        lifecycleScope.launch { ActivityInitCoroutine(this@MainActivity)() }
        lifecycleScope.launch { launchEventObserver() }
        lifecycleScope.launch { tcfRetryRepository.collect(AppStateCollector(this@MainActivity)) }
        // Made here, on the main thread, before DelayedLoadCoroutine reads it on an IO thread: the lazy
        // and the ViewModelStore behind it are not thread-safe, and two threads could each make one.
        mainViewModel
        lifecycleScope.launch(ioDispatcher) { DelayedLoadCoroutine(this@MainActivity)() }
        // The launching intent is handled here; later ones come through the listener that the
        // nav host content registers.
        lifecycleScope.launch(block = IntentHandlingCoroutine(this, intent))
        startUpdateCheck()
    }

    /**
     * Asks the store whether an update of the app is there: the update manager follows the
     * activity's lifecycle and starts the store's update flow through its result launcher.
     */
    private fun startUpdateCheck() {
        val updateLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {}
        val updateManager = InAppUpdateManager(this, updateLauncher)
        lifecycle.addObserver(updateManager)
        updateManager.checkForUpdate()
    }

    /**
     * Follows the view model's state while started: a forced relogin or a lost account (the login
     * opens once the welcome and tour are done), and the account management after a logout.
     */
    suspend fun launchStateObserver() {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            mainViewModel.state.collect { state ->
                if (!state.isLoading && state.isEmpty && state.hasUserProcessedSyneRen == true) {
                    navigateToLogin()
                }
                if (state.shouldNavigateToManageAccountsScreen) {
                    mainViewModel.resetAccountFilters()
                    lifecycleScope.launch { navigateFromNotification(ManageAccountRoute.INSTANCE, ManageAccountRoute.route) }
                }
            }
        }
    }

    /**
     * Follows the view model's navigation events while started. A relogin opens the login screen
     * for the account: the event's route is its id, and the login screen takes its address (the
     * sign-in's login hint). The others go to the nav host.
     */
    suspend fun launchEventObserver() {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            mainViewModel.events.collect { event ->
                if (event.destination == NavigationDestination.ReLogin) {
                    val address = mainViewModel.accounts.firstOrNull { it.id == event.route }?.email ?: event.route
                    startActivity(Intent(this@MainActivity, LoginActivity::class.java).putExtra("refresh_account", address))
                } else {
                    composedAppState.await().navigate(event.destination, event.route, event.isRedirect)
                }
            }
        }
    }

    /** Shows the consent message for value; on failure it asks again after 5 s (TcfRetryCoroutine). */
    fun launchConsentHandler(value: AccountConsentStatus) {
        lifecycleScope.launch {
            consentController.loadMessage(
                this@MainActivity,
                value,
                { mainViewModel.recordUserConsent(value) },
                {
                    Timber.d("TCF message failed to load")
                    lifecycleScope.launch(ioDispatcher, block = TcfRetryCoroutine(this@MainActivity))
                },
            )
        }
    }

    /** Shows the consent dialog for an account's consent status. */
    fun processConsent(status: AccountConsentStatus) {
        launchConsentHandler(status)
    }

    /**
     * Opens what an intent asks for: from a notification a new mail, an account's inbox or a
     * relogin; or an address to write to.
     */
    suspend fun launchIntentProcessing(intent: Intent) {
        Timber.d("Received intent action: ${intent.action}, data: ${intent.data}")
        val extra = intent.extras?.getMailNotificationIntentExtra()
        // The login screen comes back here with the account it logged in: its relogin
        // notification goes from the tray.
        if (intent.hasExtra("selected_account_id")) {
            mainViewModel.resetAccountPrivileges(MailErrorCode.ReLogin, intent.getStringExtra("selected_account_id")!!.toAccountId())
            mainViewModel.onReloginFinished(true)
        }
        // An account added from the account management goes back there; one already signed in
        // shows the existing-account dialog.
        if (intent.getBooleanExtra("navigate_to_manage_accounts", false)) {
            navigateFromNotification(ManageAccountRoute.INSTANCE, ManageAccountRoute.route)
        }
        if (intent.getBooleanExtra("existing_account", false)) {
            mainViewModel.showExistingAccountDialog()
        }
        if (extra is NeedsRelogin) {
            lifecycleScope.launch(block = ReLoginCheckCoroutine(extra.accountId.id, this))
        }
        // A mail's notification, opened, goes from the tray (with its account's summary when it
        // was the last one).
        if (extra is MailNotificationExtra) {
            notificationRepository.removeNotification(extra.notificationId, extra.notificationTag, extra.accountHash)
            navigateFromNotification(NotificationReadMailListRoute.INSTANCE, NotificationReadMailListRoute.INSTANCE.buildRoute(extra.accountHash, extra.folderPath, extra.mailId))
        }
        if (extra is AccountNotificationExtra) {
            navigateFromNotification(NotificationInboxFolderListRoute.INSTANCE, NotificationInboxFolderListRoute.INSTANCE.buildRoute(extra.accountHash))
        }
        if (intent.action == Intent.ACTION_SENDTO || intent.action == Intent.ACTION_SEND) {
            startActivity(Intent(intent).setClass(this, ComposeMailActivity::class.java))
        }
    }

    /** Goes to a notification's (or another) route once the nav host shows its start destination. */
    private suspend fun navigateFromNotification(destination: NavigationDestination, route: String) {
        val state = composedAppState.await()
        state.navController.currentBackStackEntryFlow.first()
        state.navigate(destination, route, false)
    }

    fun navigateToLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
    }

    fun openUrlInBrowser(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun requestNotificationPermission(launcher: androidx.activity.result.ActivityResultLauncher<String>) {
        launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }
}
