// Stand-in for Compose under its short names (B): the ripple configuration and its composition
// local, as the decompiled callers reach them. The stand-in draws no ripple, so it only carries
// the colour.
package B

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/** The ripple configuration under its short name: the ripple's colour and alpha. */
class T_2(val color: Long, val rippleAlpha: Any?) {
    /** The constructor with default arguments: bit 1 of [mask] leaves the alpha out. */
    @Suppress("UNUSED_PARAMETER")
    constructor(color: Long, rippleAlpha: Any?, mask: Int, marker: Any?) : this(color, if (mask and 2 != 0) null else rippleAlpha)
}

/** The composition local of the ripple configuration under its short name. */
object U_2 {
    private val local: ProvidableCompositionLocal<T_2?> = compositionLocalOf { null }

    /** The composition local. */
    @JvmStatic
    fun a(): ProvidableCompositionLocal<T_2?> = local
}

/** BorderStrokeKt under its short name. */
object j_2 {
    /** BorderStroke of a width in Dp and a colour as Color's long value. */
    @JvmStatic
    fun a(width: Float, color: Long): androidx.compose.foundation.BorderStroke =
        androidx.compose.foundation.BorderStroke(androidx.compose.ui.unit.Dp(width), androidx.compose.ui.graphics.Color(color.toULong()))
}
