// Stand-in for Compose UI (androidx.compose.ui.text.font): font families, weights and styles.
package androidx.compose.ui.text.font

import androidx.compose.runtime.Immutable

@Immutable
open class FontWeight(val weight: Int) : Comparable<FontWeight> {
    override fun compareTo(other: FontWeight) = weight.compareTo(other.weight)
    override fun equals(other: Any?) = other is FontWeight && other.weight == weight
    override fun hashCode() = weight

    companion object {
        val Thin = FontWeight(100)
        val ExtraLight = FontWeight(200)
        val Light = FontWeight(300)
        val Normal = FontWeight(400)
        val Medium = FontWeight(500)
        val SemiBold = FontWeight(600)
        val Bold = FontWeight(700)
        val ExtraBold = FontWeight(800)
        val Black = FontWeight(900)
        val W400 = Normal
        val W500 = Medium
        val W600 = SemiBold
        val W700 = Bold

        /** The companion, under the short name that the decompiled Java callers read. */
        @JvmField
        val b: Companion = this

        /** [Bold] under its short name. */
        fun a(): FontWeight = Bold
    }
}

@JvmInline
value class FontStyle(val value: Int) {
    companion object {
        val Normal = FontStyle(0)
        val Italic = FontStyle(1)

        /** The companion, under the short name that the decompiled Java callers read. */
        @JvmField
        val b: Companion = this

        /** Italic's value, under its short name. */
        fun a(): Int = Italic.value

        /** The style of [value], boxed, under its short name. */
        @JvmStatic
        @JvmName("c")
        fun c(value: Int): FontStyle? = FontStyle(value)
    }
}

/** A font family; the stand-in keeps its name. */
@Immutable
open class FontFamily(val name: String) {
    companion object {
        val Default = FontFamily("Default")
        val SansSerif = FontFamily("SansSerif")
        val Serif = FontFamily("Serif")
        val Monospace = FontFamily("Monospace")
        val Cursive = FontFamily("Cursive")
    }
}

/** A font from an app resource. */
class Font(val resId: Int, val weight: FontWeight = FontWeight.Normal, val style: FontStyle = FontStyle.Normal)

fun FontFamily(vararg fonts: Font): FontFamily = FontFamily("Resource" + fonts.joinToString { it.resId.toString() })
