// Stand-in for Compose UI key input (androidx.compose.ui.input.key) under its short names (H0), as the
// decompiled Kotlin callers use them: Key's companion as a_2, KeyEvent_androidKt as d_2, KeyEvent as
// b_2 and KeyEventType as c_2; each hands on to the real-named stand-in.
package H0

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/** Key under its short name. */
class a_2 private constructor() {
    /** Key's companion: the keys the callers compare with. */
    class Keys internal constructor() {
        /** Key.Back (guessed from the order of the short names). */
        fun a(): Key = Key.Back

        /** Key.Enter. */
        fun h(): Key = Key.Enter

        /** Key.Escape (guessed from the order of the short names). */
        fun i(): Key = Key.Escape
    }

    companion object {
        @JvmField
        val b = Keys()

        /** Whether two keys are the same key. */
        fun r(key: Key, other: Key): Boolean = key == other
    }
}

/** KeyEvent_androidKt under its short name. */
object d_2 {
    /** The event's key. */
    @JvmStatic
    fun a(event: KeyEvent): Key = event.key

    /** The key of an Android key event. */
    @JvmStatic
    fun a(event: android.view.KeyEvent): Key = KeyEvent(event).key

    /** Whether an Android key event's key went down or up. */
    @JvmStatic
    fun b(event: android.view.KeyEvent): KeyEventType = KeyEvent(event).type
}

/** KeyEvent under its short name. */
typealias b_2 = KeyEvent

/** KeyEventType under its short name. */
class c_2 private constructor() {
    /** KeyEventType's companion: the types the callers compare with. */
    class Types internal constructor() {
        /** KeyEventType.KeyDown (guessed from the order of the short names). */
        fun b(): KeyEventType = KeyEventType.KeyDown
    }

    companion object {
        @JvmField
        val a = Types()

        /** Whether two event types are the same. */
        fun e(type: KeyEventType, other: KeyEventType): Boolean = type == other
    }
}
