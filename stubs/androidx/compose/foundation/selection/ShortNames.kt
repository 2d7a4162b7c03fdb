// Stand-in for Compose foundation (androidx.compose.foundation.selection): SelectableKt under the
// short name that the decompiled Java callers use; it hands on to the real modifier.
package androidx.compose.foundation.selection

import androidx.compose.ui.Modifier

/** SelectableKt under its short name. */
object a_2 {
    /** selectable, in the shape of its default-arguments call. */
    @JvmStatic
    fun d(modifier: Modifier, selected: Boolean, enabled: Boolean, role: W0.g_2?, onClick: () -> Unit, mask: Int, marker: Any?): Modifier =
        modifier.selectable(selected, if (mask and 2 != 0) true else enabled, if (mask and 4 != 0) null else role?.toRole(), onClick)
}
