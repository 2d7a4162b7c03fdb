// Stand-in for Compose UI (androidx.compose.ui.input.key): KeyInputModifierKt under the short name
// that the decompiled Kotlin callers use, with the handler taking the Android key event; it hands on
// to the real modifier.
package androidx.compose.ui.input.key

import androidx.compose.ui.Modifier

/** KeyInputModifierKt under its short name. */
object a_2 {
    /** onKeyEvent, with the handler taking the Android key event. */
    @JvmStatic
    fun a(modifier: Modifier, onKeyEvent: (android.view.KeyEvent) -> Boolean): Modifier =
        modifier.onKeyEvent { onKeyEvent(it.nativeKeyEvent) }
}
