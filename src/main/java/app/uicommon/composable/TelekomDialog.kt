package app.uicommon.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier

/**
 * The app's dialog with a title, a message and one confirming button. A dismissible dialog also
 * closes on a tap outside or back, calling onDismissRequest.
 */
@Composable
fun TelekomDialog(
    title: String,
    message: String,
    confirmButtonText: String,
    onConfirm: () -> Unit,
    dismissible: Boolean = false,
    onDismissRequest: () -> Unit = {},
) {
    // Left to their defaults: the content descriptions, the dismiss and third buttons, the
    // checkbox and the description's click.
    AppDialogKt.AppDialog(
        Modifier, title, null, message, null, confirmButtonText, null, null, null, null,
        { _: Any? -> onConfirm() }, dismissible, { _: Any? -> onDismissRequest() }, dismissible, null, false, null,
        currentComposer, 0, 0,
        0x4 or 0x10 or 0x40 or 0x80 or 0x100 or 0x200 or 0x4000 or 0x8000 or 0x10000,
    )
}
