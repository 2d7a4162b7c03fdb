package app.uicommon.composable

import androidx.compose.runtime.Composable

/**
 * A dialog that asks the user to confirm: the app's [MessageDialog] under the names its callers use.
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
    MessageDialog(title, text, confirmButtonText, dismissButtonText, onConfirm, onDismiss)
}
