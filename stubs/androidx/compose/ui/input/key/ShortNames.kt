// Stand-in for Compose UI key input (androidx.compose.ui.input.key): KeyInputModifierKt under the
// short name that the decompiled Kotlin callers use.
package androidx.compose.ui.input.key

import androidx.compose.ui.Modifier

/** KeyInputModifierKt under its short name. */
object a_2 {
    /** onKeyEvent. */
    @JvmStatic
    fun a(modifier: Modifier, onKeyEvent: (KeyEvent) -> Boolean): Modifier = modifier.onKeyEvent(onKeyEvent)
}
