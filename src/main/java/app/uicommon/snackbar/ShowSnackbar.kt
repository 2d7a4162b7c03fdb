package app.uicommon.snackbar

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shows [message] in [hostState] from [scope]; [onDismiss] runs once the snackbar is gone.
 */
fun showSnackbar(scope: CoroutineScope, message: String, hostState: SnackbarHostState, onDismiss: () -> Unit = {}) {
    scope.launch {
        hostState.showSnackbar(message)
        onDismiss()
    }
}
