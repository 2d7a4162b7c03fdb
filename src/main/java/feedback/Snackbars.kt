package feedback

import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shows [message] in [snackBarHostState], with an action labelled [actionLabel] when one is given:
 * a tap on it runs [onAction]. [onDismiss] runs when the snackbar is gone without its action.
 */
fun CoroutineScope.launchSnackbar(
    message: String,
    snackBarHostState: SnackbarHostState,
    onAction: () -> Unit = {},
    actionLabel: String? = null,
    onDismiss: () -> Unit = {},
) {
    launch {
        when (snackBarHostState.showSnackbar(message, actionLabel)) {
            SnackbarResult.ActionPerformed -> onAction()
            SnackbarResult.Dismissed -> onDismiss()
        }
    }
}
