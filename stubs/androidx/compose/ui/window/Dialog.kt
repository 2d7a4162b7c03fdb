// Stand-in for Compose UI (androidx.compose.ui.window): dialogs and popups. The stand-in shows
// their content in place, in a node marked as a dialog, so the screen tree holds it.
@file:JvmName("AndroidDialog_androidKt")

package androidx.compose.ui.window

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.dialog
import androidx.compose.ui.semantics.semantics

@Immutable
class DialogProperties(
    val dismissOnBackPress: Boolean = true,
    val dismissOnClickOutside: Boolean = true,
    val usePlatformDefaultWidth: Boolean = true,
    val decorFitsSystemWindows: Boolean = true
)

@Immutable
class PopupProperties(
    val focusable: Boolean = false,
    val dismissOnBackPress: Boolean = true,
    val dismissOnClickOutside: Boolean = true,
    val clippingEnabled: Boolean = true
)

private val DialogPolicy = MeasurePolicy.named("Dialog")

/** Shows [content] as a dialog; back dismisses it through [onDismissRequest]. */
@Composable
fun Dialog(onDismissRequest: () -> Unit, properties: DialogProperties = DialogProperties(), content: @Composable () -> Unit) {
    Layout(
        content = content,
        modifier = Modifier.semantics {
            dialog()
            if (properties.dismissOnBackPress) set(SemanticsActions.Dismiss, AccessibilityAction(null) { onDismissRequest(); true })
        },
        measurePolicy = DialogPolicy
    )
}

/** Shows [content] in a popup. */
@Composable
fun Popup(
    alignment: androidx.compose.ui.Alignment = androidx.compose.ui.Alignment.TopStart,
    offset: androidx.compose.ui.unit.IntOffset = androidx.compose.ui.unit.IntOffset(0, 0),
    onDismissRequest: (() -> Unit)? = null,
    properties: PopupProperties = PopupProperties(),
    content: @Composable () -> Unit
) {
    Layout(content = content, modifier = Modifier, measurePolicy = DialogPolicy)
}
