package app.ui.notifications

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import app.mail.navigation.NotificationReadMailViewModel
import app.resources.StringIds
import androidx.compose.material3.SnackbarHostState
import androidx.compose.ui.res.stringResource
import de.meldalio.mail.common.AccountId
import ui.showBrandedSnackbar

/**
 * Notification read mail route.
 *
 * Runs once when entered ([LaunchedEffect] with a constant key) and hands the
 * navigation callbacks and a snackbar action to the [viewModel].
 *
 * [navigateToMailDetailFromNotification] callback to navigate to mail detail
 * [navigateToFolderListFromNotification] callback to navigate to folder list
 * [snackbarHostState] state holder for snackbar messages
 */
@Composable
fun NotificationReadMailRoute(
    viewModel: NotificationReadMailViewModel,
    navigateToMailDetailFromNotification: (AccountId, String, String) -> Unit,
    navigateToFolderListFromNotification: (AccountId) -> Unit,
    snackbarHostState: SnackbarHostState,
) {
    // Snackbar launches use this composition-bound scope, so they are cancelled once the route
    // leaves composition.
    val scope = rememberCoroutineScope()
    // The message is read before the effect starts, so the snackbar lambda captures a plain
    // String.
    val failedToSetAllReadMessage: String = stringResource(StringIds.failedToSetAllRead)
    // The constant key means this runs once; callbacks passed in later recompositions are not seen
    // by the view model.
    LaunchedEffect("navigation") {
        viewModel.navigateToMailDetail(
            navigateToMailDetailFromNotification = navigateToMailDetailFromNotification,
            displayMailDoesNotExistMessage = {
                showBrandedSnackbar(
                    scope = scope,
                    message = failedToSetAllReadMessage,
                    hostState = snackbarHostState
                )
            },
            navigateToFolderListFromNotification = navigateToFolderListFromNotification)
    }
}
