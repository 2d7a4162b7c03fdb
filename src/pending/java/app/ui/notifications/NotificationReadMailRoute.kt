package app.ui.notifications

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import app.mail.navigation.NotificationReadMailViewModel
import app.resources.StringIds
import ui.showAppSnackbar
import U0.h_2
import Z.N0_2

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
    navigateToMailDetailFromNotification: (String, String, Int) -> Unit,
    navigateToFolderListFromNotification: (String) -> Unit,
    snackbarHostState: N0_2,
) {
    // Snackbar launches use this composition-bound scope, so they are cancelled once the route
    // leaves composition.
    val scope = rememberCoroutineScope()
    // The message is read before the effect starts, so the snackbar lambda captures a plain
    // String.
    val failedToSetAllReadMessage: String = h_2.b(StringIds.failedToSetAllRead)
    // The constant key means this runs once; callbacks passed in later recompositions are not seen
    // by the view model.
    LaunchedEffect("navigation") {
        viewModel.navigateToMailDetail(
            navigateToMailDetail = navigateToMailDetailFromNotification,
            showFailedToSetAllReadSnackbar = {
                showAppSnackbar(
                    scope = scope,
                    message = failedToSetAllReadMessage,
                    snackbarHostState = snackbarHostState
                )
            },
            navigateToFolderList = navigateToFolderListFromNotification)
    }
}
