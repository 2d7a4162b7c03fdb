/*
 * Home route composable that hands its navigation callbacks to the view model, which decides where
 * to go.
 */
package mail.home.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import de.meldalio.mail.common.AccountId
import mail.home.HomeViewModel as DebugState

@Composable
fun HomeRoute(
    viewModel: DebugState,
    navigateToWelcomeScreen: () -> Unit,
    navigateToFolderList: (AccountId) -> Unit,
    navigateToMailboxWarning: (AccountId) -> Unit,
    getCurrentDestination: () -> String
) {
    // The constant key runs the effect once per entry into composition, not again on
    // recomposition.
    LaunchedEffect("navigation") {
        viewModel.navigate(navigateToWelcomeScreen, navigateToFolderList, navigateToMailboxWarning, getCurrentDestination)
    }
}
