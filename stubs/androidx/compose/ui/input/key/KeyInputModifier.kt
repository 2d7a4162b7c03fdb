// Stand-in for Compose UI (androidx.compose.ui.input.key): key events and the modifiers that
// handle them. The stand-in keeps the handlers on the node; no key reaches them by itself.
@file:JvmName("KeyInputModifierKt")

package androidx.compose.ui.input.key

import androidx.compose.ui.Modifier

/** A key event: the Android key event it wraps. */
class KeyEvent(val nativeKeyEvent: android.view.KeyEvent) {
    /** [nativeKeyEvent] under its short name. */
    fun f(): android.view.KeyEvent = nativeKeyEvent

    override fun equals(other: Any?) = other is KeyEvent && other.nativeKeyEvent == nativeKeyEvent
    override fun hashCode() = nativeKeyEvent.hashCode()
}

/** A key, by its key code (the Android key code in the upper 32 bits). */
data class Key(val keyCode: Long) {
    companion object {
        val Enter = Key(android.view.KeyEvent.KEYCODE_ENTER)
        val NumPadEnter = Key(android.view.KeyEvent.KEYCODE_NUMPAD_ENTER)
        val Back = Key(android.view.KeyEvent.KEYCODE_BACK)
        val Escape = Key(android.view.KeyEvent.KEYCODE_ESCAPE)
        val Tab = Key(android.view.KeyEvent.KEYCODE_TAB)
        val DirectionCenter = Key(android.view.KeyEvent.KEYCODE_DPAD_CENTER)
        val DirectionLeft = Key(android.view.KeyEvent.KEYCODE_DPAD_LEFT)
        val DirectionRight = Key(android.view.KeyEvent.KEYCODE_DPAD_RIGHT)
        val DirectionUp = Key(android.view.KeyEvent.KEYCODE_DPAD_UP)
        val DirectionDown = Key(android.view.KeyEvent.KEYCODE_DPAD_DOWN)
    }
}

/** Whether a key went down or up. */
data class KeyEventType(private val name: String) {
    override fun toString() = name

    companion object {
        val Unknown = KeyEventType("Unknown")
        val KeyDown = KeyEventType("KeyDown")
        val KeyUp = KeyEventType("KeyUp")
    }
}

/** The key of an Android key code. */
fun Key(nativeKeyCode: Int): Key = Key(nativeKeyCode.toLong() shl 32)

/** The Android key code of this key. */
val Key.nativeKeyCode: Int get() = (keyCode ushr 32).toInt()

/** The key of this event. */
val KeyEvent.key: Key get() = Key(nativeKeyEvent.keyCode)

/** Whether the key of this event went down or up. */
val KeyEvent.type: KeyEventType
    get() = when (nativeKeyEvent.action) {
        android.view.KeyEvent.ACTION_DOWN -> KeyEventType.KeyDown
        android.view.KeyEvent.ACTION_UP -> KeyEventType.KeyUp
        else -> KeyEventType.Unknown
    }

/** A node's key handler; [preview] handlers see an event before the focused node's own. */
class KeyInputElement(val onEvent: (KeyEvent) -> Boolean, val preview: Boolean) : Modifier.Element

/** Handles the key events of the focused node. */
fun Modifier.onKeyEvent(onKeyEvent: (KeyEvent) -> Boolean): Modifier = this.then(KeyInputElement(onKeyEvent, false))

/** Handles key events before the focused node does. */
fun Modifier.onPreviewKeyEvent(onPreviewKeyEvent: (KeyEvent) -> Boolean): Modifier =
    this.then(KeyInputElement(onPreviewKeyEvent, true))

/** onKeyEvent under its short name, with the handler taking the event under its made-up name. */
@JvmName("a")
fun onKeyEventShort(modifier: Modifier, onKeyEvent: (input.KeyEventWrapper) -> Boolean): Modifier =
    modifier.onKeyEvent { onKeyEvent(input.KeyEventWrapper(it.nativeKeyEvent)) }

/** onPreviewKeyEvent under its short name, with the handler taking the event under its made-up name. */
@JvmName("b")
fun onPreviewKeyEventShort(modifier: Modifier, onPreviewKeyEvent: (input.KeyEventWrapper) -> Boolean): Modifier =
    modifier.onPreviewKeyEvent { onPreviewKeyEvent(input.KeyEventWrapper(it.nativeKeyEvent)) }
