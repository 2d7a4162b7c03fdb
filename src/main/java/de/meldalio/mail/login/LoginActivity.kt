/*
 * Hosts the login screen as a Compose activity and connects the intent it was started with to the
 * login view model. onCreate turns the launch intent's extras into a LoginIntentInformation. It
 * may ask for the notification permission before telling the view model to start login, and then
 * composes LoginContent from the view model's state flow. When another activity started through
 * activityResultLauncher returns, its result is handed to the view model unless it was cancelled
 * or denied. The internal navigation methods start the main or a migration activity in a fresh
 * task and finish this one.
 */
package de.meldalio.mail.login

import app.attachments.Analytics
import android.Manifest
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import app.ui.state.AppState
import app.ui.state.AppStateKt
import androidx.compose.runtime.currentComposer
import de.meldalio.mail.MainActivity
import de.meldalio.mail.MigrationActivity
import de.meldalio.mail.RealmMigrationActivity
import de.meldalio.mail.common.AccountId
import logging.Logger
import app.login.LoginIntentInformation
import app.login.LoginState
import app.login.LoginUIState
import app.login.LoginViewModel
import app.mail.inline.syncNightMode
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.MailTheme

class LoginActivity : ComponentActivity() {

    /**
     * Resolved lazily from Koin on first access; the initialize call in onCreate is the first use.
     */
    private val navigatorLazy = inject<Analytics>()
    private val navigator: Analytics
        get() = navigatorLazy.value

    private val loginViewModelLazy = viewModel<LoginViewModel>()
    internal val loginViewModel: LoginViewModel
        get() = loginViewModelLazy.value

    private lateinit var loginScreenState: AppState
    /**
     * Becomes true once the permission prompt has been launched or answered. It is restored in
     * onCreate and saved in onSaveInstanceState, so a recreated activity neither prompts again nor
     * restarts login.
     */
    private var notificationPermissionHandled = false
    /**
     * Registered in onCreate so its callback can capture that call's parsed intent information. It
     * must be set before handleNotificationPermission launches it.
     */
    private lateinit var notificationPermissionLauncher: ActivityResultLauncher<String>

    /**
     * Registered during construction, because result launchers must be registered before the
     * activity reaches STARTED. Every result goes to handleLoginResult.
     */
    internal val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult -> handleLoginResult(activityResult) }

    private fun handleLoginResult(activityResult: ActivityResult) {
        Logger.tag("Login").log("Login launched.")
        // A cancelled result closes the activity without telling the view model.
        if (activityResult.resultCode == RESULT_CANCELED) {
            finish()
            return
        }
        val uri = activityResult.data?.data
        // A missing data URI or missing error parameter gives "", so the flow continues. For
        // example, a URI with "?error=access_denied" closes the activity.
        val error = uri?.getQueryParameter("error") ?: ""
        if (error == "access_denied") {
            finish()
            return
        }
        // If the result carries no data intent, nothing happens and the activity stays open.
        activityResult.data?.let { intent -> loginViewModel.handleActivityResult(intent) }
    }

    /**
     * Missing extras default to false or null, and a null intent gives all false and a null
     * refreshAccount.
     */
    private fun parseIntentInformation(intent: Intent?): LoginIntentInformation {
        val addAccount = intent?.getBooleanExtra("add_account", false) ?: false
        val addAccountFromManageAccountsScreen =
            intent?.getBooleanExtra("add_account_from_manage_accounts_screen", false) ?: false
        val addAccountFromWidget =
            intent?.getBooleanExtra("add_account_from_widget", false) ?: false
        val refreshAccount = intent?.getStringExtra("refresh_account")
        // True only when the intent's data string begins with that scheme prefix. A null intent or
        // null data gives false.
        val isDeepLinkRedirect = if (intent?.data?.toString()?.startsWith("exampleapp://") == true) {
            true
        } else {
            false
        }

        return LoginIntentInformation(
            addAccount = addAccount,
            addAccountFromManageAccountsScreen = addAccountFromManageAccountsScreen,
            addAccountFromWidget = addAccountFromWidget,
            refreshAccount = refreshAccount,
            isDeepLinkRedirect = isDeepLinkRedirect
        )
    }

    private fun handleNotificationPermission(loginActivityIntentInformation: LoginIntentInformation) {
        val isLoggingEnabled = loginViewModel.isLoggingEnabled()
        // The prompt is shown only on a plain launch: no add-account flag of any kind, no
        // refreshAccount, Android 13 or later, not yet handled, and logging disabled.
        val requirePermission = !loginActivityIntentInformation.addAccount
            && !loginActivityIntentInformation.addAccountFromManageAccountsScreen
            && loginActivityIntentInformation.refreshAccount == null
            && !loginActivityIntentInformation.addAccountFromWidget
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            && !notificationPermissionHandled
            && !isLoggingEnabled
        if (requirePermission) {
            // Set before launching, so if the activity is recreated during the dialog it will not
            // prompt again. Login then starts from the launcher callback.
            notificationPermissionHandled = true
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            // Login starts here only when no prompt was ever issued. With a restored true flag,
            // neither a prompt nor a login start happens.
            if (!notificationPermissionHandled) {
                startLogin(loginActivityIntentInformation)
            }
        }
    }

    internal fun navigateToMainActivity(selectedAccountId: AccountId?, currentUserLoginState: LoginState?) {
        navigator.recordEvent("NAV", "To: MainActivity (from LoginActivity)")

        val activityIntent = Intent(this, MainActivity::class.java)
        // Clearing the task makes MainActivity the new root, so Back does not return to login.
        activityIntent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        if (selectedAccountId != null) {
            // After an added account finishes, no selected_account_id is passed on. Any other
            // state passes the id as a string.
            if (currentUserLoginState != LoginState.ADD_NEW_ACCOUNT_FINISHED) {
                activityIntent.putExtra("selected_account_id", selectedAccountId.toString())
            }
            // Re-reads this activity's own launch intent, so the manage-accounts flag comes from
            // how login was opened.
            if (parseIntentInformation(intent).addAccountFromManageAccountsScreen) {
                activityIntent.putExtra("navigate_to_manage_accounts", true)
            }
        }

        startActivity(activityIntent)
        finish()
    }

    /** Back to the main screen, which shows its dialog for an account that is already signed in. */
    internal fun navigateToExistingAccountDialog() {
        val activityIntent = Intent(this, MainActivity::class.java).putExtra("existing_account", true)
        activityIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(activityIntent)
        finish()
    }

    internal fun navigateToMigrationActivity() {
        navigator.recordEvent("NAV", "To: MigrationActivity (from LoginActivity)")
        val intent = Intent(this, MigrationActivity::class.java)
        intent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    internal fun navigateToRealmMigrationActivity() {
        navigator.recordEvent("NAV", "To: MigrationActivity (from LoginActivity)")
        val intent = Intent(this, RealmMigrationActivity::class.java)
        intent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    private fun startLogin(loginActivityIntentInformation: LoginIntentInformation) {
        loginViewModel.startLogin(loginActivityIntentInformation)
    }

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Initialized with the application before the lifecycle callbacks below use it.
        navigator.initialize(application)
        // Runs before setContent, so the first composition already uses the synced night mode.
        loginViewModel.syncNightMode()
        val loginIntentInfo = parseIntentInformation(intent)
        // Initialize notification permission launcher
        notificationPermissionHandled = savedInstanceState?.getBoolean("notification_permission_handled", false) ?: false
        // The callback ignores isGranted, so login starts whether permission was granted or
        // denied.
        notificationPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                notificationPermissionHandled = true
                // Proceed with login after permission request
                startLogin(loginIntentInfo)
            }

        // Must come after both the flag restore and the launcher registration above, since it
        // reads the flag and may launch the prompt.
        handleNotificationPermission(loginIntentInfo)

        setContent {
            loginScreenState = AppStateKt.rememberAppState(calculateWindowSizeClass(this@LoginActivity), navigator, null, currentComposer, 0, 4)
            // collectAsState recomposes the content each time loginStateFlow emits a new
            // LoginUIState.
            val loginState: State<LoginUIState> = loginViewModel.loginStateFlow.collectAsState()
            // Read from LocalConfiguration, so it is recomputed when the configuration changes
            // during composition.
            val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

            MailTheme {
                // A surface container using the 'background' color from the theme
                Surface(
                    modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background
                ) {
                    // Passing the activity itself gives LoginContent access to its internal
                    // navigation methods, its launcher and its view model.
                    LoginContent(loginState, this@LoginActivity, loginIntentInfo, isLandscape)
                }
            }

        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same key that onCreate reads back; the two must stay identical.
        outState.putBoolean("notification_permission_handled", notificationPermissionHandled)

    }

    override fun onStart() {
        super.onStart()
        // navigator is bound to this activity's visible period: started here and stopped in
        // onStop.
        navigator.onActivityStart(this)
    }

    override fun onStop() {
        super.onStop()
        navigator.stop()
    }

}
