// Stand-in for Compose UI's pointer interop (androidx.compose.ui.input.pointer) under its short
// names (J0 = androidx.compose.ui.input.pointer), as the decompiled Java callers reach it; it hands
// on to the real stand-in.
package J0

import android.view.MotionEvent
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.RequestDisallowInterceptTouchEvent
import androidx.compose.ui.input.pointer.pointerInteropFilter

/** PointerInteropFilter_androidKt under its short name. */
object G_2 {
    /** pointerInteropFilter in the shape of its default-arguments call. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    fun c(modifier: Modifier, request: RequestDisallowInterceptTouchEvent?, onTouchEvent: Function1<*, *>, mask: Int, marker: Any?): Modifier =
        modifier.pointerInteropFilter(request, onTouchEvent as (MotionEvent) -> Boolean)
}
