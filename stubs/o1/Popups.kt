// Stand-in for Compose UI (o1 = androidx.compose.ui.window) under its short names: the popup, as the
// decompiled Java callers reach it; it hands on to the real stand-in.
package o1

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

/** AndroidPopup_androidKt under its short name. */
object c_2 {
    /** Popup, with its offset as IntOffset's packed value. */
    @Composable
    @JvmStatic
    fun c(
        alignment: Alignment? = null,
        offset: Long = 0L,
        onDismissRequest: (() -> Unit)? = null,
        properties: PopupProperties? = null,
        content: @Composable () -> Unit
    ) {
        Popup(alignment ?: Alignment.TopStart, IntOffset((offset shr 32).toInt(), offset.toInt()), onDismissRequest, properties ?: PopupProperties(), content)
    }
}
