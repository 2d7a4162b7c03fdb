package app.ui.notifications

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.mail.navigation.AccountNavigationViewModel
import de.meldalio.mail.common.AccountId

/**
 * Notification inbox folder route.
 *
 * Runs once when entered ([LaunchedEffect] with a constant key) and hands
 * [navigateToFolderOfAccount] to the [viewModel].
 *
 * [navigateToFolderOfAccount] callback to navigate to the folder of an account
 */
@Composable
fun NotificationInboxFolderRoute(
    viewModel: AccountNavigationViewModel,
    navigateToFolderOfAccount: (AccountId, String) -> Unit
) {
    // The constant key means recomposition never restarts this, so a later
    // navigateToFolderOfAccount lambda is not picked up.
    LaunchedEffect("navigation") {
        viewModel.openFolderOfAccount(navigateToFolderOfAccount)
    }
}
