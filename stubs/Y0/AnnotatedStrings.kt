// Stand-in for Compose UI text under its short names (Y0 = androidx.compose.ui.text): annotated
// strings, their builder, span styles, links and placeholders, as the decompiled callers make
// them; each is the real stand-in class or hands on to it.
package Y0

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit

/** AnnotatedString under its short name. */
class d_2(
    text: String,
    spanStyles: List<Range<SpanStyle>> = emptyList(),
    paragraphStyles: List<Range<ParagraphStyle>> = emptyList(),
    annotations: List<Range<out Any>> = emptyList()
) : AnnotatedString(text, spanStyles, paragraphStyles, annotations) {

    /** The constructor with default arguments, as the Java callers call it: only the text. */
    @Suppress("UNUSED_PARAMETER")
    constructor(text: String, spanStyles: List<Range<SpanStyle>>?, paragraphStyles: List<Range<ParagraphStyle>>?, mask: Int, marker: Any?) :
        this(text, spanStyles.orEmpty(), paragraphStyles.orEmpty())

    /** AnnotatedString.Builder under its short name. */
    class a_2(capacity: Int = 16) : Builder(capacity) {
        @Suppress("UNUSED_PARAMETER")
        constructor(capacity: Int, mask: Int, marker: Any?) : this(if (mask and 1 != 0) 16 else capacity)

        /** addStyle. */
        fun d(style: D_2, start: Int, end: Int) = addStyle(style.spanStyle, start, end)

        /** pushStyle. */
        fun q(style: D_2): Int = pushStyle(style.spanStyle)

        /** pushLink. */
        fun n(link: i_2): Int = pushLink(link)

        /** pop down to [index]. */
        fun m(index: Int) = pop(index)

        /** toAnnotatedString. */
        override fun r(): d_2 = toAnnotatedString().let { d_2(it.text, it.spanStyles, it.paragraphStyles, it.annotations) }
    }
}

/** SpanStyle under its short name, made with the real arguments in the shapes the Java callers pass. */
class D_2(val spanStyle: SpanStyle) {
    /** For the Kotlin callers. */
    constructor(
        color: Color = Color.Unspecified,
        fontSize: TextUnit = TextUnit.Unspecified,
        fontWeight: FontWeight? = null,
        fontStyle: FontStyle? = null,
        fontFamily: FontFamily? = null,
        letterSpacing: TextUnit = TextUnit.Unspecified,
        background: Color = Color.Unspecified,
        textDecoration: TextDecoration? = null
    ) : this(SpanStyle(color, fontSize, fontWeight, fontStyle, fontFamily, letterSpacing, background, textDecoration))

    /**
     * The constructor with default arguments, as the Java callers call it: bit i of [mask] set
     * leaves the i-th argument at its default. The stand-in keeps the attributes it has.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        color: Long, fontSize: Long, fontWeight: FontWeight?, fontStyle: Any?, fontSynthesis: Any?, fontFamily: FontFamily?,
        fontFeatureSettings: String?, letterSpacing: Long, baselineShift: Any?, textGeometricTransform: Any?, localeList: Any?,
        background: Long, textDecoration: TextDecoration?, shadow: Any?, platformStyle: Any?, drawStyle: Any?, mask: Int, marker: Any?
    ) : this(
        SpanStyle(
            color = if (mask and 1 == 0) Color(color.toULong()) else Color.Unspecified,
            fontSize = if (mask and 2 == 0) TextUnit(fontSize) else TextUnit.Unspecified,
            fontWeight = if (mask and 4 == 0) fontWeight else null,
            fontStyle = if (mask and 8 == 0) fontStyle as? FontStyle else null,
            fontFamily = if (mask and 32 == 0) fontFamily else null,
            letterSpacing = if (mask and 128 == 0) TextUnit(letterSpacing) else TextUnit.Unspecified,
            background = if (mask and 2048 == 0) Color(background.toULong()) else Color.Unspecified,
            textDecoration = if (mask and 4096 == 0) textDecoration else null
        )
    )
}

/** TextLinkStyles under its short name. */
class N_2(style: D_2? = null, focusedStyle: D_2? = null, hoveredStyle: D_2? = null, pressedStyle: D_2? = null) :
    TextLinkStyles(style?.spanStyle, focusedStyle?.spanStyle, hoveredStyle?.spanStyle, pressedStyle?.spanStyle) {
    /** The constructor with default arguments, as the Java callers call it. */
    @Suppress("UNUSED_PARAMETER")
    constructor(style: D_2?, focusedStyle: D_2?, hoveredStyle: D_2?, pressedStyle: D_2?, mask: Int, marker: Any?) :
        this(style, focusedStyle, hoveredStyle, pressedStyle)
}

/** LinkInteractionListener under its short name: told of a click on a link. */
fun interface j_2 {
    fun a(link: i_2)
}

/** LinkAnnotation under its short name. */
abstract class i_2 : LinkAnnotation() {
    /** LinkAnnotation.Url under its short name. */
    class b_2(val url: String, styles: N_2? = null, listener: j_2? = null) : i_2() {
        /** The constructor with default arguments, as the Java callers call it. */
        @Suppress("UNUSED_PARAMETER")
        constructor(url: String, styles: N_2?, listener: j_2?, mask: Int, marker: Any?) :
            this(url, if (mask and 2 != 0) null else styles, if (mask and 4 != 0) null else listener)

        override val styles: TextLinkStyles? = styles
        override val linkInteractionListener: LinkInteractionListener? =
            listener?.let { l -> LinkInteractionListener { l.a(this) } }
    }
}

/** Placeholder under its short name: room for inline content in a text. */
class x_2(val width: Long, val height: Long, val verticalAlign: Int) {
    /** The constructor as the Java callers call it. */
    @Suppress("UNUSED_PARAMETER")
    constructor(width: Long, height: Long, verticalAlign: Int, marker: Any?) : this(width, height, verticalAlign)

    /** The real placeholder. */
    fun toPlaceholder(): Placeholder = Placeholder(TextUnit(width), TextUnit(height), PlaceholderVerticalAlign(verticalAlign))
}

/** PlaceholderVerticalAlign under its short name. */
class y_2 private constructor() {
    /** Its companion under its short name: the alignments' values. */
    class Values internal constructor() {
        fun a(): Int = PlaceholderVerticalAlign.AboveBaseline.value
        fun b(): Int = PlaceholderVerticalAlign.Bottom.value
        fun c(): Int = PlaceholderVerticalAlign.Center.value
        fun d(): Int = PlaceholderVerticalAlign.TextBottom.value
        fun e(): Int = PlaceholderVerticalAlign.TextCenter.value
        fun f(): Int = PlaceholderVerticalAlign.TextTop.value
        fun g(): Int = PlaceholderVerticalAlign.Top.value
    }

    companion object {
        @JvmField
        val a = Values()
    }
}
