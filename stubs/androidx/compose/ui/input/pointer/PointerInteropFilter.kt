// Stand-in for Compose UI (androidx.compose.ui.input.pointer): the filter that hands a node's
// touches to a handler of Android's motion events. Nothing is laid out, so no touch reaches it; the
// node keeps the handler.
@file:JvmName("PointerInteropFilter_androidKt")

package androidx.compose.ui.input.pointer

import android.view.MotionEvent
import androidx.compose.ui.Modifier

/** Lets the handler keep the parents from intercepting the touches that follow. */
class RequestDisallowInterceptTouchEvent : (Boolean) -> Unit {
    var disallowIntercept: Boolean = false
        private set

    override fun invoke(disallowIntercept: Boolean) {
        this.disallowIntercept = disallowIntercept
    }
}

/** A node's handler of motion events. */
class PointerInteropFilterElement(
    val requestDisallowInterceptTouchEvent: RequestDisallowInterceptTouchEvent?,
    val onTouchEvent: (MotionEvent) -> Boolean,
) : Modifier.Element

/** Hands the node's touches to [onTouchEvent] as motion events. */
fun Modifier.pointerInteropFilter(
    requestDisallowInterceptTouchEvent: RequestDisallowInterceptTouchEvent? = null,
    onTouchEvent: (MotionEvent) -> Boolean,
): Modifier = this.then(PointerInteropFilterElement(requestDisallowInterceptTouchEvent, onTouchEvent))
