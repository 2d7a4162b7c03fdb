// Stand-in for the ripple under its short names (V = androidx.compose.material3's RippleKt), as the
// decompiled Java callers reach it. The stand-in draws no ripple.
package V

import androidx.compose.foundation.Indication
import androidx.compose.material3.ripple
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/** RippleKt under its short name. */
object g_2 {
    /** ripple, in the shape of its default-arguments call; the colour comes as Color's long value. */
    @JvmStatic
    fun f(bounded: Boolean, radius: Float, color: Long, mask: Int, marker: Any?): Indication = ripple(
        if (mask and 1 != 0) true else bounded,
        if (mask and 2 != 0) Dp.Unspecified else Dp(radius),
        if (mask and 4 != 0) Color.Unspecified else Color(color.toULong())
    )
}
