// Stand-in for androidx.core's ColorUtils (androidx.core.graphics.ColorUtils) under the short name
// its callers use (N1); it hands on to the real one.
package N1

import androidx.core.graphics.ColorUtils

/** ColorUtils under its short name. */
object a_2 {
    /** setAlphaComponent: the colour with the given alpha (0-255). */
    @JvmStatic
    fun m(color: Int, alpha: Int): Int = ColorUtils.setAlphaComponent(color, alpha)
}
