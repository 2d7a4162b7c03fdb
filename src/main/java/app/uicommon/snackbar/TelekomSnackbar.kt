package app.uicommon.snackbar

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import ui.showBrandedSnackbar

/**
 * Shows message in hostState: the app's snackbar, with an optional action. onAction runs when the
 * action is tapped, onDismiss when the snackbar goes away without it.
 */
fun showTelekomSnackbar(
    scope: CoroutineScope,
    message: String?,
    hostState: SnackbarHostState?,
    onAction: () -> Unit = {},
    actionLabel: String? = null,
    onDismiss: () -> Unit = {},
    duration: SnackbarDuration = SnackbarDuration.Short,
) = showBrandedSnackbar(scope, message, hostState, onAction, actionLabel, onDismiss, duration)
