// Stand-in for Compose foundation (androidx.compose.foundation): backgrounds, clicks and scrolling
// under the short class names that the decompiled Java callers use; each hands on to the real one.
package androidx.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

/** BackgroundKt under its short name; colours come as Color's long value. */
object a_2 {
    /** background of a colour and shape. */
    @JvmStatic
    fun a(modifier: Modifier, color: Long, shape: Shape?): Modifier = modifier.background(Color(color.toULong()), shape ?: RectangleShape)

    /** background of a colour, in the shape of its default-arguments call. */
    @JvmStatic
    fun b(modifier: Modifier, color: Long, shape: Shape?, mask: Int, marker: Any?): Modifier = backgroundShort(modifier, color, shape, mask, marker)
}

/** ClickableKt under its short name. */
object b_2 {
    /** clickable, in the shape of its default-arguments call. */
    @JvmStatic
    fun d(modifier: Modifier, enabled: Boolean, onClickLabel: String?, role: Any?, onClick: () -> Unit, mask: Int, marker: Any?): Modifier =
        clickableShort(modifier, enabled, onClickLabel, role, onClick, mask, marker)
}

/** ScrollKt under its short name. */
object e_2 {
    /** verticalScroll, in the shape of its default-arguments call. */
    @JvmStatic
    fun d(modifier: Modifier, state: ScrollState, enabled: Boolean, flingBehavior: Any?, reverseScrolling: Boolean, mask: Int, marker: Any?): Modifier =
        modifier.verticalScroll(state, if (mask and 2 != 0) true else enabled, flingBehavior, if (mask and 8 != 0) false else reverseScrolling)
}
