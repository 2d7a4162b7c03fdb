/*
 * Connects the activity to the app composable. invoke() runs in composition, collects the view
 * model's state and keeps two dialog flags in remembered state. It passes callbacks that start the
 * login and compose activities with intent extras, launch coroutines on the activity's lifecycle
 * scope, or forward to view model methods. The flags change only through those callbacks, so each
 * change recomposes this function, and connectivity is observed last with the same connection
 * state.
 */
package de.meldalio.mail

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.attachments.WorkerAvailability
import app.loadstate.LoadResult
import app.mail.ui.observeConnectivityStatus
import app.mail.ui.renderTelekomApp
import de.meldalio.mail.login.LoginActivity
import kotlinx.coroutines.launch
import mail.dialog.DialogForAccount

/**
 * The app's screens under the theme: renderTelekomApp with the activity's navigation, dialogs and
 * the view model's state.
 */
class MainContentLambda(val activity: MainActivity, val launcher: ManagedActivityResultLauncher<*, *>, val appState: MutableState<*>) {
    /**
     * As an operator invoke, an instance can be called like a composable function.
     */
    @Composable
    operator fun invoke() {
        val viewModel = activity.getViewModel()
        // Each new flow value recomposes this function. The callbacks below read state when they
        // run, so they see the latest collected value rather than the one from the composition
        // that created them.
        val state by viewModel.state.collectAsState()
        // appState arrives with a star type. The cast, unchecked at runtime, gives it the
        // WorkerAvailability type that both the app composable and the connectivity observer take.
        @Suppress("UNCHECKED_CAST")
        val connectionState = appState as MutableState<WorkerAvailability>
        // Null means no account dialog is shown. remember keeps the value across recompositions
        // but not across a configuration change.
        var dialogForAccount by remember { mutableStateOf<DialogForAccount?>(null) }
        var openPrivacyPolicyChange by remember { mutableStateOf(false) }

        // The relogin and consent coroutines run on the activity's lifecycle scope and stop when
        // it is destroyed. The privacy manager gets a success result that is true only for
        // NORMAL_USER, so a null status gives false, while the consent handler is skipped on a
        // null status. A null compose action puts a null extra, and onStarted runs as soon as
        // startActivity returns. A missing versionName becomes an empty string.
        renderTelekomApp(
            connectionState = connectionState,
            appState = activity.appState,
            // The account management's add button: the login adds an account and comes back there.
            onLogin = {
                activity.startActivity(
                    Intent(activity, LoginActivity::class.java).putExtra("add_account_from_manage_accounts_screen", true),
                )
            },
            onLogout = { accountId -> viewModel.logoutAccount(accountId) { activity.navigateToLogin() } },
            onAccountRelogin = { accountId ->
                activity.lifecycleScope.launch(block = ReLoginCheckCoroutine(accountId.id, activity))
            },
            onOpenUrlInBrowser = { url -> activity.openUrlInBrowser(url) },
            // Without accounts the welcome and the tour come first, then the login; only while the
            // activity shows (under the login's Realm migration screen it stays composed, and a
            // second login would open that screen again).
            onAllAccountsRemoval = {
                if (state.hasUserProcessedSyneRen == true && activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    // Only an exact true passes the check, so a null flag keeps the user on the
                    // current screen.
                    activity.navigateToLogin()
                }
            },
            appVersion = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName.orEmpty(),
            navigateToTCFPrivacyManager = {
                activity.lifecycleScope.launch(
                    block = TcfLoadCoroutine(activity, LoadResult.Success(state.accountConsentStatus == mail.model2.AccountConsentStatus.NORMAL_USER)),
                )
            },
            navigateToTCFManager = {
                state.accountConsentStatus?.let { activity.launchConsentHandler(it) }
            },
            navigateToComposeMailWithAction = { accountId, mailId, action, onStarted ->
                activity.startActivity(
                    Intent(activity, ComposeMailActivity::class.java)
                        .putExtra("accountId", accountId.id)
                        .putExtra("mailId", mailId)
                        .putExtra("composeMailAction", action?.name),
                )
                onStarted?.invoke()
            },
            navigateToComposeMailOnToRecipientClick = { accountId, email ->
                activity.startActivity(
                    Intent(activity, ComposeMailActivity::class.java)
                        .putExtra("accountId", accountId.id)
                        .putExtra("emailToId", email),
                )
            },
            openPrivacyPolicyChange = openPrivacyPolicyChange,
            onOpenPrivacyPolicyChange = { openPrivacyPolicyChange = it },
            showAdvertisingTypeChooser = state.shouldShowValtaLorDialog,
            onAdvertisingTypeChosen = { viewModel.persistAdPreference(it) },
            showExistingAccountDialog = state.shouldShowExistingAccountDialog,
            dialogForAccount = dialogForAccount,
            onRequestDialog = { dialogForAccount = it },
            onDismissDialog = { dialogForAccount = null },
            onDismissExistingAccountDialog = { viewModel.clearAccountSelection() },
            // Through the view model's events, which the activity follows on the main thread: the
            // notification routes' view models navigate from their own dispatcher.
            onNavigate = InvokeNavigationReference(viewModel),
            onPrintMail = { accountId, mailId, _ ->
                viewModel.persistMessage(activity, accountId, mailId) {}
            },
            modifier = Modifier,
        )
        // remember keeps one snackbar host state across recompositions instead of creating a new
        // one each time.
        observeConnectivityStatus(remember { androidx.compose.material3.SnackbarHostState() }, connectionState)
    }
}
