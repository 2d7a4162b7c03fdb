package de.meldalio.mail.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import app.login.LoginError
import app.login.LoginIntentInformation
import app.login.LoginState
import app.login.LoginUIState
import login.splash.SplashScreenKt

/**
 * The login screen: the splash while the sign-in runs in the browser, and what the login state
 * asks for. A state that begins a sign-in has the view model build the sign-in page's intent,
 * which opens once; a finished sign-in or a migration hands over to the next activity, and an
 * account already signed in to the main screen's dialog for it; an error shows as a snackbar or
 * the error dialog, whose actions start the login again. isLandscape is the
 * activity's reading of the orientation; the splash reads the same configuration for its layout.
 */
@Composable
fun LoginContent(
    loginState: State<LoginUIState>,
    activity: LoginActivity,
    loginIntentInformation: LoginIntentInformation,
    isLandscape: Boolean
) {
    val uiState = loginState.value
    val currentState = uiState.currentUserLoginState
    val viewModel = activity.loginViewModel

    // Keyed on the state, so each state acts once and recompositions don't repeat it.
    LaunchedEffect(currentState) {
        when (currentState) {
            LoginState.LOGIN, LoginState.ADD_NEW_ACCOUNT, LoginState.REGISTER_MAILBOX -> viewModel.initLogin()
            LoginState.REFRESH_ACCOUNT -> viewModel.initLoginForAccount(loginIntentInformation.refreshAccount.orEmpty())
            LoginState.LOGIN_FINISHED_SUCCESSFUL, LoginState.ADD_NEW_ACCOUNT_FINISHED ->
                activity.navigateToMainActivity(uiState.accountId, currentState)
            LoginState.MIGRATION -> activity.navigateToMigrationActivity()
            LoginState.REALM_MIGRATION -> activity.navigateToRealmMigrationActivity()
            LoginState.LOGIN_ERROR_EXISTING_ACCOUNT -> activity.navigateToExistingAccountDialog()
            else -> {}
        }
    }

    // The sign-in page opens once for each intent the view model builds; its answer comes back
    // through the activity's result launcher.
    val launchLoginIntent = uiState.launchLoginIntent
    LaunchedEffect(launchLoginIntent) {
        if (launchLoginIntent != null) {
            activity.activityResultLauncher.launch(launchLoginIntent)
        }
    }

    val loginError = when (currentState) {
        LoginState.LOGIN_NETWORK_ERROR -> LoginError.NO_NETWORK
        LoginState.LOGIN_NO_BROWSER_AVAILABLE_ERROR -> LoginError.NO_BROWSER_AVAILABLE
        LoginState.LOGIN_FEEDBACK_INCORRECT_TIME -> LoginError.INCORRECT_TIME_SET
        LoginState.LOGIN_ERROR_EXISTING_ACCOUNT -> LoginError.EXISTING_ACCOUNT
        LoginState.LOGIN_FEEDBACK_GENERIC -> LoginError.GENERIC
        else -> null
    }
    SplashScreenKt.ShowSplashScreen(
        loginError,
        loginError == null,
        launchLoginIntent != null && loginError == null,
        { viewModel.beginLogin(loginIntentInformation) },
        { viewModel.sendErrorReport() },
        currentComposer,
        0,
        0
    )
}
