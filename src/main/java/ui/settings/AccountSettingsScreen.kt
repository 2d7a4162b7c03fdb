@file:JvmName("AccountSettingsScreen")

package ui.settings

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import app.settings.SettingsViewModel
import de.meldalio.mail.common.AccountId

/**
 * The settings destination of the mail graph: the settings screen with the view model's accounts.
 * The relogin and user-not-found dialogs' deactivate action switches the account off.
 */
@Composable
fun Content(
    snackbarHostState: SnackbarHostState,
    viewModel: SettingsViewModel,
    isPrimary: Boolean,
    isSecondary: Boolean,
    appVersion: String,
    navigateToAccountSettingDetail: (AccountId) -> Unit,
    navigateToTCFPrivacyManager: () -> Unit,
    navigateToRelogin: (AccountId) -> Unit,
    navigateToDesign: () -> Unit
) {
    val uiState by viewModel.uiState.collectAsState()
    SettingsScreenKt.SettingsScreen(
        snackbarHostState, uiState.accounts, isPrimary, isSecondary, appVersion,
        navigateToAccountSettingDetail, navigateToTCFPrivacyManager, navigateToDesign, navigateToRelogin,
        { accountId: AccountId, active: Boolean -> viewModel.switchAccount(accountId, active) },
        viewModel, currentComposer, 0, 0
    )
}
