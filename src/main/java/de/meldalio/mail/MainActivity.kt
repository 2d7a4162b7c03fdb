package de.meldalio.mail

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
import app.notificationextra.NeedsRelogin
import app.ui.state.AppState
import consent.tcf.ConsentManager
import de.meldalio.mail.login.LoginActivity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import mail.model2.AccountConsentStatus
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

    /** Consent states to load again after a failed TCF load; AppStateCollector takes them. */
    private val tcfRetryRepository = MutableSharedFlow<AccountConsentStatus>()

    lateinit var appState: AppState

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
        lifecycleScope.launch(ioDispatcher) { DelayedLoadCoroutine(this@MainActivity)() }
        // The launching intent is handled here; later ones come through the listener that the
        // nav host content registers.
        lifecycleScope.launch(block = IntentHandlingCoroutine(this, intent))
    }

    /** Follows the view model's state while started: a forced relogin or a lost account. */
    suspend fun launchStateObserver() {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            mainViewModel.state.collect { state ->
                if (!state.isLoading && state.isEmpty) {
                    navigateToLogin()
                }
                if (state.shouldNavigateToManageAccountsScreen) {
                    mainViewModel.resetAccountFilters()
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
                    appState.navigate(event.destination, event.route, event.isRedirect)
                }
            }
        }
    }

    /** Shows the consent message for value, loading it again on failure. */
    fun launchConsentHandler(value: AccountConsentStatus) {
        lifecycleScope.launch {
            consentController.loadMessage(
                this@MainActivity,
                value,
                { mainViewModel.recordUserConsent(value) },
                { Timber.d("TCF message failed to load") },
            )
        }
    }

    /** Shows the consent dialog for an account's consent status. */
    fun processConsent(status: AccountConsentStatus) {
        launchConsentHandler(status)
    }

    /** Opens what an intent asks for: a relogin from a notification, or an address to write to. */
    suspend fun launchIntentProcessing(intent: Intent) {
        Timber.d("Received intent action: ${intent.action}, data: ${intent.data}")
        val extra = intent.getSerializableExtra("MailNotificationIntentExtra")
        // The login screen comes back here with the account it logged in.
        if (intent.hasExtra("selected_account_id")) {
            mainViewModel.onReloginFinished(true)
        }
        if (extra is NeedsRelogin) {
            lifecycleScope.launch(block = ReLoginCheckCoroutine(extra.accountId.id, this))
        }
        if (intent.action == Intent.ACTION_SENDTO || intent.action == Intent.ACTION_SEND) {
            startActivity(Intent(intent).setClass(this, ComposeMailActivity::class.java))
        }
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
