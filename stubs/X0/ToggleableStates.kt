// Stand-in for Compose UI (X0 = androidx.compose.ui.state) under its short names: the
// ToggleableState factory, as the decompiled Java callers reach it.
package X0

import androidx.compose.ui.state.ToggleableState

/** ToggleableStateKt under its short name. */
object b_2 {
    /** ToggleableState(value): on or off. */
    @JvmStatic
    fun a(value: Boolean): ToggleableState = ToggleableState(value)
}
