// Stand-in for Compose UI (o1 = androidx.compose.ui.window) under its short names: the dialog and
// its properties, as the decompiled Java callers reach them; each hands on to the real stand-in.
package o1

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/** DialogProperties under its short name, built in the shape of its default-arguments call. */
class j_2(dismissOnBackPress: Boolean, dismissOnClickOutside: Boolean, usePlatformDefaultWidth: Boolean, mask: Int, marker: Any?) {
    /** The real properties. */
    val properties = DialogProperties(
        if (mask and 1 != 0) true else dismissOnBackPress,
        if (mask and 2 != 0) true else dismissOnClickOutside,
        if (mask and 4 != 0) true else usePlatformDefaultWidth
    )
}

/** AndroidDialog_androidKt under its short name. */
object b_2 {
    /** Dialog. */
    @Composable
    @JvmStatic
    fun a(onDismissRequest: () -> Unit, properties: j_2? = null, content: @Composable () -> Unit) {
        Dialog(onDismissRequest, properties?.properties ?: DialogProperties(), content)
    }
}
