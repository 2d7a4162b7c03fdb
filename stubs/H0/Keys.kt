// Stand-in for Compose UI key input under its short names (H0 = androidx.compose.ui.input.key): Key
// and KeyEvent_androidKt, as the decompiled Kotlin callers reach them, with keys as their key codes
// and key events as the Android events they wrap; each member hands on to the real one.
package H0

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key

/** Key under its short name: keys as their key codes. */
class a_2 private constructor() {
    /** Key's companion under its short name. */
    companion object b {
        /** Key.Enter's key code. */
        fun h(): Long = Key.Enter.keyCode
    }
}

/** KeyEvent_androidKt under its short name, on the Android key event. */
object d_2 {
    /** The event's key, as its key code. */
    @JvmStatic
    fun a(event: android.view.KeyEvent): Long = KeyEvent(event).key.keyCode
}
