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

/** Color under its short name, as the decompiled Kotlin callers reach its companion. */
class G_2 private constructor() {
    /** Color's companion under its short name. */
    companion object b {
        /** Color.DarkGray (Java's Color.Companion.d()). */
        fun d(): Color = Color.DarkGray

        /** Color.Transparent (Java's Color.Companion.g()). */
        fun g(): Color = Color.Transparent
    }
}
