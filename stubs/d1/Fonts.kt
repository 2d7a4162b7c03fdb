// Stand-in for Compose UI fonts under their short names (d1 = androidx.compose.ui.text.font):
// FontStyle, as the decompiled Java callers reach it, with the style as its Int value; each member
// hands on to the real one.
package d1

import androidx.compose.ui.text.font.FontStyle

/** FontStyle under its short name. */
class v_2 private constructor() {
    /** FontStyle's companion under its short name: the styles' values. */
    class Values internal constructor() {
        /** FontStyle.Italic's value. */
        fun a(): Int = FontStyle.Italic.value

        /** FontStyle.Normal's value. */
        fun b(): Int = FontStyle.Normal.value
    }

    companion object {
        @JvmField
        val b = Values()

        /** The style of [value], boxed. */
        @JvmStatic
        @JvmName("c")
        fun c(value: Int): FontStyle? = FontStyle(value)
    }
}
