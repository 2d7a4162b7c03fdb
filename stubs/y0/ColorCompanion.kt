// Stand-in for Compose UI graphics under its short names (y0 = androidx.compose.ui.graphics): the
// colours of Color's companion, as the decompiled Kotlin callers reach them, under the letters that
// the Java callers' Color.Companion uses for them.
package y0

import androidx.compose.ui.graphics.Color

/** Color under its short name, as the decompiled Kotlin callers reach its companion. */
class G_2 private constructor() {
    /** Color's companion under its short name. */
    companion object b {
        /** Color.DarkGray. */
        fun d(): Color = Color.DarkGray

        /** Color.Transparent. */
        fun g(): Color = Color.Transparent
    }
}
