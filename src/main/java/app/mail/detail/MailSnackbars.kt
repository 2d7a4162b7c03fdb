package app.mail.detail

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import app.uicommon.composable.SnackBarMessage

/**
 * Shows [message] (its string formatted with its arguments) in [snackBarHostState] and runs
 * [onDismiss] once it is gone.
 */
suspend fun showMailSnackBar(
    message: SnackBarMessage,
    context: Context,
    snackBarHostState: SnackbarHostState,
    onDismiss: () -> Unit,
) {
    snackBarHostState.showSnackbar(String.format(context.getString(message.messageResId), *message.formatArgs))
    onDismiss()
}
