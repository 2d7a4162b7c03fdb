package app.uicommon.composable

import androidx.compose.runtime.Composable
import components.AppAlertDialog

/**
 * A dialog with a message and two buttons, laid out by the app's dialog: the button titled
 * [positiveButtonText] calls [onPositiveButtonClick], the one titled [negativeButtonText], a tap
 * outside and back call [onNegativeButtonClick]; both get false, as there is no checkbox.
 */
@Composable
fun MessageDialog(
    title: String,
    text: String,
    positiveButtonText: String,
    negativeButtonText: String,
    onPositiveButtonClick: (Boolean) -> Unit,
    onNegativeButtonClick: (Boolean) -> Unit,
) {
    AppAlertDialog(
        title = title,
        message = text,
        confirmButtonText = positiveButtonText,
        dismissButtonText = negativeButtonText,
        onConfirm = onPositiveButtonClick,
        onDismiss = { onNegativeButtonClick(false) },
    )
}
