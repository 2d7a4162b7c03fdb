// Stand-in for Compose foundation (androidx.compose.foundation.gestures): tap detection and
// scrollable states. No pointer reaches a node, so a tap detector waits for ever.
@file:JvmName("TapGestureDetectorKt")

package androidx.compose.foundation.gestures

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.awaitCancellation

/** The receiver of an onPress handler. */
interface PressGestureScope {
    suspend fun awaitRelease()
    suspend fun tryAwaitRelease(): Boolean
}

/** Detects taps, double taps, long presses and presses on the node. */
suspend fun PointerInputScope.detectTapGestures(
    onDoubleTap: ((Offset) -> Unit)? = null,
    onLongPress: ((Offset) -> Unit)? = null,
    onPress: suspend PressGestureScope.(Offset) -> Unit = {},
    onTap: ((Offset) -> Unit)? = null
) {
    awaitCancellation()
}

/** Something that scrolls by deltas. */
interface ScrollableState {
    val isScrollInProgress: Boolean

    /** Scrolls by [delta] at once and returns how much it scrolled. */
    fun dispatchRawDelta(delta: Float): Float
}

/** Scrolls by [value]; the stand-in scrolls at once. */
suspend fun ScrollableState.animateScrollBy(value: Float, animationSpec: Any? = null): Float = dispatchRawDelta(value)

/** Scrolls by [value] at once. */
suspend fun ScrollableState.scrollBy(value: Float): Float = dispatchRawDelta(value)
