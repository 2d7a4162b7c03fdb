// Stand-in for Compose UI key input (androidx.compose.ui.input.key) under the made-up names that
// some decompiled Java callers use: KeyEvent as KeyEventWrapper, KeyEvent_androidKt as
// KeyEventHelper, Key as DebugState and KeyEventType as AppEventInteractionRepository, with keys
// and event types as the plain values Java sees; each member hands on to the real one.
package input

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/** KeyEvent under its made-up name: the Android key event, boxed. */
class KeyEventWrapper(private val event: android.view.KeyEvent) {
    /** The Android key event. */
    fun unbox(): android.view.KeyEvent = event

    override fun equals(other: Any?) = other is KeyEventWrapper && other.event == event
    override fun hashCode() = event.hashCode()
}

/** KeyEvent_androidKt under its made-up name. */
object KeyEventHelper {
    /** The event's type, as AppEventInteractionRepository's values. */
    @JvmStatic
    fun getType(event: android.view.KeyEvent): Int = AppEventInteractionRepository.valueOf(KeyEvent(event).type)

    /** The event's key, as its key code. */
    @JvmStatic
    fun getKey(event: android.view.KeyEvent): Long = KeyEvent(event).key.keyCode
}

/** Key under its made-up name: keys as their key codes. */
class DebugState private constructor() {
    companion object {
        /** Key.Spacebar's key code. */
        fun getSpace(): Long = Key(android.view.KeyEvent.KEYCODE_SPACE).keyCode

        /** Key.Escape's key code. */
        fun getEscape(): Long = Key.Escape.keyCode

        /** Key.Enter's key code. */
        fun getEnter(): Long = Key.Enter.keyCode

        /** Whether two key codes are the same key. */
        @JvmStatic
        fun areEqual(first: Long, second: Long): Boolean = first == second
    }
}

/** KeyEventType under its made-up name: the event types as their values. */
class AppEventInteractionRepository private constructor() {
    companion object ImProtocol {
        private const val UNKNOWN = 0
        private const val KEY_UP = 1
        private const val KEY_DOWN = 2

        /** KeyEventType.KeyDown's value. */
        fun getKeyDown(): Int = KEY_DOWN

        /** KeyEventType.KeyUp's value. */
        fun getKeyUp(): Int = KEY_UP

        /** Whether two event type values are the same type. */
        @JvmStatic
        fun areEqual(first: Int, second: Int): Boolean = first == second

        internal fun valueOf(type: KeyEventType): Int = when (type) {
            KeyEventType.KeyDown -> KEY_DOWN
            KeyEventType.KeyUp -> KEY_UP
            else -> UNKNOWN
        }
    }
}
