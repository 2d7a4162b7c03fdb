package app.uicommon.composable

import androidx.compose.runtime.Composable
import components.AppAlertDialog

/**
 * A dialog that asks the user to confirm: [text] below [title]; the confirming button calls
 * [onConfirm], the dismissing one, a tap outside and back call [onDismiss] (with false).
 */
@Composable
fun ConfirmationDialog(
    title: String,
    text: String,
    confirmButtonText: String,
    dismissButtonText: String,
    onConfirm: (Boolean) -> Unit,
    onDismiss: (Boolean) -> Unit,
) {
    AppAlertDialog(
        title = title,
        message = text,
        confirmButtonText = confirmButtonText,
        dismissButtonText = dismissButtonText,
        onConfirm = onConfirm,
        onDismiss = { onDismiss(false) },
    )
}
