// Stand-in for Compose UI fonts under their short names (d1 = androidx.compose.ui.text.font):
// FontWeight and FontStyle, as the decompiled callers reach them; each member hands on to the
// real one.
package d1

import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

/** FontWeight under its short name: a weight made by the decompiled callers. */
class A_2(weight: Int) : FontWeight(weight) {
    /** FontWeight's companion under its short name. */
    class Values internal constructor() {
        /** FontWeight.Bold. */
        fun a(): A_2 = A_2(FontWeight.Bold.weight)
    }

    companion object {
        @JvmField
        val b = Values()
    }
}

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
