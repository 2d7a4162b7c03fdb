// Stand-in for Glance (androidx.glance.text): texts and their style, emitted as the Compose
// stand-in's text nodes.
@file:JvmName("TextKt")

package androidx.glance.text

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.TextUnit
import androidx.glance.GlanceModifier
import androidx.glance.toModifier
import androidx.glance.unit.ColorProvider

/** The weight of a text's font. */
class FontWeight private constructor(val value: Int) {
    override fun toString() = "FontWeight($value)"

    companion object {
        val Normal = FontWeight(400)
        val Medium = FontWeight(500)
        val Bold = FontWeight(700)
    }
}

/** Where the lines of a text are placed. */
class TextAlign private constructor(private val name: String) {
    override fun toString() = name

    companion object {
        val Left = TextAlign("Left")
        val Right = TextAlign("Right")
        val Center = TextAlign("Center")
        val Start = TextAlign("Start")
        val End = TextAlign("End")
    }
}

/** A line drawn on a text. */
class TextDecoration private constructor(private val name: String) {
    override fun toString() = name

    companion object {
        val None = TextDecoration("None")
        val Underline = TextDecoration("Underline")
        val LineThrough = TextDecoration("LineThrough")
    }
}

/** The family of a text's font. */
class FontFamily private constructor(val family: String) {
    override fun toString() = family

    companion object {
        val Serif = FontFamily("serif")
        val SansSerif = FontFamily("sans-serif")
        val Monospace = FontFamily("monospace")
        val Cursive = FontFamily("cursive")
    }
}

/** How a text looks. */
class TextStyle(
    val color: ColorProvider? = null,
    val fontSize: TextUnit? = null,
    val fontWeight: FontWeight? = null,
    val textAlign: TextAlign? = null,
    val textDecoration: TextDecoration? = null,
    val fontFamily: FontFamily? = null
)

/** Shows [text] in at most [maxLines] lines. */
@Composable
fun Text(text: String, modifier: GlanceModifier = GlanceModifier, style: TextStyle? = null, maxLines: Int = Int.MAX_VALUE) {
    BasicText(text, modifier.toModifier(), maxLines = maxLines)
}
