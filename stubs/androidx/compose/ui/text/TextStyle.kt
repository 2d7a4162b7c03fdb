// Stand-in for Compose UI (androidx.compose.ui.text): the styles of text; the stand-in draws no
// text, so these only carry their values.
package androidx.compose.ui.text

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.unit.TextUnit

/** The style of a run of characters. */
@Immutable
data class SpanStyle(
    val color: Color = Color.Unspecified,
    val fontSize: TextUnit = TextUnit.Unspecified,
    val fontWeight: FontWeight? = null,
    val fontStyle: FontStyle? = null,
    val fontFamily: FontFamily? = null,
    val letterSpacing: TextUnit = TextUnit.Unspecified,
    val background: Color = Color.Unspecified,
    val textDecoration: TextDecoration? = null
) {
    /**
     * The constructor with default arguments, in the shape that the decompiled Java callers use:
     * bit i of [mask] set leaves the i-th argument at its default. The stand-in keeps only the
     * attributes it has.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        color: Long, fontSize: Long, fontWeight: FontWeight?, fontStyle: Any?, fontSynthesis: Any?,
        fontFamily: FontFamily?, fontFeatureSettings: String?, letterSpacing: Long, baselineShift: Any?,
        textGeometricTransform: Any?, localeList: Any?, background: Long, textDecoration: Any?,
        shadow: Any?, platformStyle: Any?, drawStyle: Any?, mask: Int, marker: Any?
    ) : this(
        if (mask and 1 == 0) Color(color.toULong()) else Color.Unspecified,
        if (mask and 2 == 0) TextUnit(fontSize) else TextUnit.Unspecified,
        if (mask and 4 == 0) fontWeight else null,
        if (mask and 8 == 0) fontStyle as FontStyle? else null,
        if (mask and 32 == 0) fontFamily else null,
        if (mask and 128 == 0) TextUnit(letterSpacing) else TextUnit.Unspecified,
        if (mask and 2048 == 0) Color(background.toULong()) else Color.Unspecified,
        if (mask and 4096 == 0) textDecoration as TextDecoration? else null
    )
}

/** The style of a paragraph. */
@Immutable
data class ParagraphStyle(
    val textAlign: TextAlign? = null,
    val lineHeight: TextUnit = TextUnit.Unspecified,
    val textIndent: TextIndent? = null
) {
    /**
     * The constructor with default arguments, in the shape that the decompiled Java callers use:
     * bit i of [mask] set leaves the i-th argument at its default. The stand-in keeps only the
     * attributes it has.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        textAlign: Int, textDirection: Int, lineHeight: Long, textIndent: TextIndent?, platformStyle: Any?,
        lineHeightStyle: Any?, lineBreak: Int, hyphens: Int, textMotion: Any?, mask: Int, marker: Any?
    ) : this(
        if (mask and 1 == 0) TextAlign(textAlign) else null,
        if (mask and 4 == 0) TextUnit(lineHeight) else TextUnit.Unspecified,
        if (mask and 8 == 0) textIndent else null
    )
}

/** The style of a text. */
@Immutable
data class TextStyle(
    val color: Color = Color.Unspecified,
    val fontSize: TextUnit = TextUnit.Unspecified,
    val fontWeight: FontWeight? = null,
    val fontStyle: FontStyle? = null,
    val fontFamily: FontFamily? = null,
    val letterSpacing: TextUnit = TextUnit.Unspecified,
    val background: Color = Color.Unspecified,
    val textDecoration: TextDecoration? = null,
    val textAlign: TextAlign? = null,
    val lineHeight: TextUnit = TextUnit.Unspecified,
    val textIndent: TextIndent? = null,
    val hyphens: Hyphens? = null,
    val lineHeightStyle: LineHeightStyle? = null
) {
    /**
     * The constructor with default arguments, in the shape that the decompiled Java callers use:
     * bit i of [mask] set leaves the i-th argument at its default. The stand-in keeps only the
     * attributes it has. The style and decoration come as plain objects, so that Kotlin keeps the
     * constructor visible to Java.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        color: Long, fontSize: Long, fontWeight: FontWeight?, fontStyle: Any?, fontSynthesis: Any?,
        fontFamily: FontFamily?, fontFeatureSettings: String?, letterSpacing: Long, baselineShift: Any?,
        textGeometricTransform: Any?, localeList: Any?, background: Long, textDecoration: Any?,
        shadow: Any?, drawStyle: Any?, textAlign: Int, textDirection: Int, lineHeight: Long, textIndent: TextIndent?,
        platformStyle: Any?, lineHeightStyle: LineHeightStyle?, lineBreak: Int, hyphens: Int, textMotion: Any?,
        mask: Int, marker: Any?
    ) : this(
        if (mask and 1 == 0) Color(color.toULong()) else Color.Unspecified,
        if (mask and 2 == 0) TextUnit(fontSize) else TextUnit.Unspecified,
        if (mask and 4 == 0) fontWeight else null,
        if (mask and 8 == 0) fontStyle as FontStyle? else null,
        if (mask and 32 == 0) fontFamily else null,
        if (mask and 128 == 0) TextUnit(letterSpacing) else TextUnit.Unspecified,
        if (mask and 2048 == 0) Color(background.toULong()) else Color.Unspecified,
        if (mask and 4096 == 0) textDecoration as TextDecoration? else null,
        if (mask and 32768 == 0) TextAlign(textAlign) else null,
        if (mask and 131072 == 0) TextUnit(lineHeight) else TextUnit.Unspecified,
        if (mask and 262144 == 0) textIndent else null,
        if (mask and 4194304 == 0) Hyphens(hyphens) else null,
        if (mask and 1048576 == 0) lineHeightStyle else null
    )

    fun merge(other: TextStyle?): TextStyle = other ?: this
    operator fun plus(other: TextStyle): TextStyle = merge(other)
    fun toSpanStyle(): SpanStyle = SpanStyle(color, fontSize, fontWeight, fontStyle, fontFamily, letterSpacing, background, textDecoration)

    companion object {
        val Default = TextStyle()

        /**
         * copy with default arguments, in the shape that the decompiled Java callers use: bit i of
         * [mask] set keeps the style's own value for the i-th argument after [style]. The stand-in
         * keeps only the attributes it has.
         */
        @JvmStatic
        @JvmName("c")
        fun shortCopy(
            style: TextStyle, color: Color, fontSize: TextUnit, fontWeight: FontWeight?, fontStyle: FontStyle?,
            fontSynthesis: Any?, fontFamily: FontFamily?, fontFeatureSettings: String?, letterSpacing: TextUnit,
            baselineShift: Any?, textGeometricTransform: Any?, localeList: Any?, background: Color,
            textDecoration: TextDecoration?, shadow: Any?, drawStyle: Any?, textAlign: Int, textDirection: Int,
            lineHeight: TextUnit, textIndent: TextIndent?, platformStyle: Any?, lineHeightStyle: LineHeightStyle?,
            lineBreak: Int, hyphens: Int, textMotion: Any?, mask: Int, marker: Any?
        ): TextStyle {
            fun given(bit: Int) = mask and (1 shl bit) == 0
            return style.copy(
                color = if (given(0)) color else style.color,
                fontSize = if (given(1)) fontSize else style.fontSize,
                fontWeight = if (given(2)) fontWeight else style.fontWeight,
                fontStyle = if (given(3)) fontStyle else style.fontStyle,
                fontFamily = if (given(5)) fontFamily else style.fontFamily,
                letterSpacing = if (given(7)) letterSpacing else style.letterSpacing,
                background = if (given(11)) background else style.background,
                textDecoration = if (given(12)) textDecoration else style.textDecoration,
                textAlign = if (given(15)) TextAlign(textAlign) else style.textAlign,
                lineHeight = if (given(17)) lineHeight else style.lineHeight,
                textIndent = if (given(18)) textIndent else style.textIndent,
                hyphens = if (given(22)) Hyphens(hyphens) else style.hyphens,
                lineHeightStyle = if (given(20)) lineHeightStyle else style.lineHeightStyle
            )
        }
    }
}

/** The result of laying out a text; the stand-in lays out nothing. */
class TextLayoutResult internal constructor(val text: AnnotatedString) {
    val lineCount: Int get() = 1
    val hasVisualOverflow: Boolean get() = false
    val didOverflowHeight: Boolean get() = false
    val didOverflowWidth: Boolean get() = false
    fun getOffsetForPosition(position: androidx.compose.ui.geometry.Offset): Int = 0
    fun isLineEllipsized(lineIndex: Int): Boolean = false
    fun getLineEnd(lineIndex: Int, visibleEnd: Boolean = false): Int = text.length

    /** The line that holds [offset]: the stand-in lays the text out on one line. */
    fun getLineForOffset(offset: Int): Int {
        require(offset in 0..text.length) { "offset($offset) is out of bounds [0, ${text.length}]" }
        return 0
    }

    /** The top and bottom of [lineIndex] in pixels; the stand-in's line has no height. */
    fun getLineTop(lineIndex: Int): Float = 0f
    fun getLineBottom(lineIndex: Int): Float = 0f

    /** The laid-out size; the stand-in lays out nothing. */
    val size: androidx.compose.ui.unit.IntSize get() = androidx.compose.ui.unit.IntSize(0, 0)
}

/** Lays out texts outside of composition; the stand-in lays out nothing. */
class TextMeasurer internal constructor() {
    fun measure(
        text: AnnotatedString,
        style: TextStyle = TextStyle.Default,
        overflow: androidx.compose.ui.text.style.TextOverflow = androidx.compose.ui.text.style.TextOverflow.Clip,
        softWrap: Boolean = true,
        maxLines: Int = Int.MAX_VALUE
    ): TextLayoutResult = TextLayoutResult(text)

    fun measure(text: String, style: TextStyle = TextStyle.Default): TextLayoutResult = TextLayoutResult(AnnotatedString(text))
}

/** A text measurer kept across recompositions. */
@androidx.compose.runtime.Composable
fun rememberTextMeasurer(cacheSize: Int = 8): TextMeasurer = androidx.compose.runtime.remember { TextMeasurer() }

/** A placeholder in a text for inline content. */
@Immutable
data class Placeholder(val width: TextUnit, val height: TextUnit, val placeholderVerticalAlign: PlaceholderVerticalAlign) {
    /** The constructor as the decompiled Java callers call it, on the values' raw forms. */
    constructor(width: Long, height: Long, placeholderVerticalAlign: Int, marker: Any?) :
        this(TextUnit(width), TextUnit(height), PlaceholderVerticalAlign(placeholderVerticalAlign))
}

@JvmInline
value class PlaceholderVerticalAlign(val value: Int) {
    companion object {
        val AboveBaseline = PlaceholderVerticalAlign(1)
        val Top = PlaceholderVerticalAlign(2)
        val Bottom = PlaceholderVerticalAlign(3)
        val Center = PlaceholderVerticalAlign(4)
        val TextTop = PlaceholderVerticalAlign(5)
        val TextBottom = PlaceholderVerticalAlign(6)
        val TextCenter = PlaceholderVerticalAlign(7)

        /** Center under its short name, as the decompiled Java callers read it. */
        @JvmName("c")
        fun shortCenter(): PlaceholderVerticalAlign = Center
    }
}
