// Stand-in for Compose UI graphics under its short names (y0 = androidx.compose.ui.graphics): the
// Color functions of ColorKt, as the decompiled Java callers reach them, on the colour's long value.
package y0

import androidx.compose.ui.graphics.Color

/** ColorKt under its short name. */
object I_2 {
    /** Color(Int): a colour of an ARGB int. */
    @JvmStatic
    fun b(color: Int): Long = Color(color).value.toLong()

    /** Color(Long): a colour of an ARGB long. */
    @JvmStatic
    fun d(color: Long): Long = Color(color).value.toLong()
}

/** Color under its short name, for the decompiled Kotlin callers: the colours of its companion. */
class G_2 private constructor() {
    /** Color's companion. */
    class Colors internal constructor() {
        /** Color.Gray, for outlines. */
        fun d(): Color = Color.Gray

        /** Color.Transparent, for what is not shown. */
        fun g(): Color = Color.Transparent
    }

    companion object {
        @JvmField
        val b = Colors()
    }
}
