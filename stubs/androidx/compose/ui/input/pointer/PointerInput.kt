// Stand-in for Compose UI (androidx.compose.ui.input.pointer): pointer input handlers. Nothing is
// laid out, so no pointer reaches them; the node keeps the handler.
@file:JvmName("SuspendingPointerInputFilterKt")

package androidx.compose.ui.input.pointer

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize

/** The receiver of a pointer input handler. */
interface PointerInputScope : Density {
    val size: IntSize get() = IntSize(0, 0)
}

/** A node's pointer input handler, keyed by [keys]. */
class PointerInputElement(val keys: List<Any?>, val block: suspend PointerInputScope.() -> Unit) : Modifier.Element {
    override fun equals(other: Any?) = other is PointerInputElement && other.keys == keys
    override fun hashCode() = keys.hashCode()
}

/** Handles the pointer input of a node, restarting when [key1] changes. */
fun Modifier.pointerInput(key1: Any?, block: suspend PointerInputScope.() -> Unit): Modifier =
    this.then(PointerInputElement(listOf(key1), block))

fun Modifier.pointerInput(key1: Any?, key2: Any?, block: suspend PointerInputScope.() -> Unit): Modifier =
    this.then(PointerInputElement(listOf(key1, key2), block))

fun Modifier.pointerInput(vararg keys: Any?, block: suspend PointerInputScope.() -> Unit): Modifier =
    this.then(PointerInputElement(keys.toList(), block))
