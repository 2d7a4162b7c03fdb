/*
 * Shows a Material 3 AlertDialog whose confirm button is the app's PrimaryButton and whose cancel
 * button, when present, is its SecondaryButton. Cancel and a dismiss request, such as a tap
 * outside or back, both run onDismiss. The title's and text's content descriptions default to
 * their visible text, or to an empty string when text is null. Fixed test tags on the dialog and
 * both buttons let UI tests find them.
 */
package app.uicommon.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

/**
 * The app's dialog with a content of its own below the text (a choice, for example): confirm runs
 * onConfirm, cancel (shown unless showCancelButton is false) and a dismiss outside run onDismiss.
 */
@Composable
fun TelekomDialog(
    modifier: Modifier = Modifier,
    title: String,
    titleContentDescription: String = title,
    text: String?,
    textContentDescription: String = text.orEmpty(),
    confirmButtonText: String,
    onConfirm: () -> Unit,
    dismissButtonText: String? = null,
    onDismiss: () -> Unit,
    showCancelButton: Boolean = true,
    content: (@Composable () -> Unit)? = null,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = modifier.testTag("telekom_dialog"),
        confirmButton = {
            PrimaryButton(onClick = onConfirm, text = confirmButtonText, textTestTag = "telekom_dialog_confirm")
        },
        dismissButton = if (showCancelButton && dismissButtonText != null) {
            { SecondaryButton(onClick = onDismiss, text = dismissButtonText, textTestTag = "telekom_dialog_dismiss") }
        } else {
            // Null leaves the dismiss slot empty, so only confirm shows when showCancelButton is
            // false or dismissButtonText is null.
            null
        },
        title = {
            Text(text = title, modifier = Modifier.semantics { contentDescription = titleContentDescription })
        },
        text = {
            Column {
                // With text null, the body holds only content, if any.
                if (text != null) {
                    Text(text = text, modifier = Modifier.semantics { contentDescription = textContentDescription })
                }
                content?.invoke()
            }
        },
    )
}
