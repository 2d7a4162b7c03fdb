// Stand-in for Compose UI key input (androidx.compose.ui.input.key) under its short names (H0), as the
// decompiled Kotlin callers use them: Key's companion as a_2 and KeyEvent_androidKt as d_2; each
// hands on to the real-named stand-in.
package H0

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key

/** Key under its short name. */
class a_2 private constructor() {
    /** Key's companion: the keys the callers compare with. */
    class Keys internal constructor() {
        /** Key.Enter. */
        fun h(): Key = Key.Enter
    }

    companion object {
        @JvmField
        val b = Keys()
    }
}

/** KeyEvent_androidKt under its short name. */
object d_2 {
    /** The event's key. */
    @JvmStatic
    fun a(event: KeyEvent): Key = event.key
}
