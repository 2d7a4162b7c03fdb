// Stand-in for Glance text under its short names (F2 = androidx.glance.text): the text, its style
// and the style's values, as the decompiled Kotlin callers reach them, with the font size as
// TextUnit's packed value; each hands on to the real stand-in.
package F2

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.TextUnit
import androidx.glance.GlanceModifier
import androidx.glance.text.FontFamily
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextDecoration
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider

/** TextKt under its short name. */
object h_2 {
    @Composable
    fun a(text: String, modifier: GlanceModifier = GlanceModifier, style: TextStyle? = null, maxLines: Int = Int.MAX_VALUE) =
        Text(text, modifier, style, maxLines)
}

/** TextStyle under its short name: the style with the font size as TextUnit's packed value. */
fun i_2(
    color: ColorProvider? = null,
    fontSize: Long? = null,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    textDecoration: TextDecoration? = null,
    fontFamily: FontFamily? = null
): TextStyle = TextStyle(color, fontSize?.let { TextUnit(it) }, fontWeight, textAlign, textDecoration, fontFamily)

/** FontWeight under its short name. */
class d_2 private constructor() {
    companion object b {
        /** FontWeight.Normal. */
        fun a(): FontWeight = FontWeight.Normal

        /** FontWeight.Bold. */
        fun b(): FontWeight = FontWeight.Bold
    }
}

/** TextAlign under its short name. */
class e_2 private constructor() {
    companion object b {
        /** TextAlign.Center. */
        fun a(): TextAlign = TextAlign.Center

        /** TextAlign.End. */
        fun d(): TextAlign = TextAlign.End
    }
}

/** TextDecoration under its short name. */
class f_2 private constructor() {
    companion object b {
        /** TextDecoration.Underline. */
        fun b(): TextDecoration = TextDecoration.Underline
    }
}

/** FontFamily under its short name. */
class b_2 private constructor() {
    companion object b {
        /** FontFamily.SansSerif. */
        fun a(): FontFamily = FontFamily.SansSerif
    }
}
