// Stand-in for Compose UI (androidx.compose.ui.text.style): text alignment, overflow, decoration
// and hyphenation.
package androidx.compose.ui.text.style

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.TextUnit

@JvmInline
value class TextAlign(val value: Int) {
    companion object {
        val Left = TextAlign(1)
        val Right = TextAlign(2)
        val Center = TextAlign(3)
        val Justify = TextAlign(4)
        val Start = TextAlign(5)
        val End = TextAlign(6)
        val Unspecified = TextAlign(Int.MIN_VALUE)

        // The names that the decompiled Java callers use.
        @JvmName("a")
        fun shortCenter(): TextAlign = Center

        @JvmName("f")
        fun shortStart(): TextAlign = Start

        @JvmName("d")
        fun shortLeft(): TextAlign = Left

        @JvmName("getCenter")
        fun javaCenter(): TextAlign = Center

        /** The boxed value of [value], for a nullable parameter. */
        @JvmStatic
        @JvmName("h")
        fun shortBox(value: Int): TextAlign? = TextAlign(value)

        @JvmStatic
        @JvmName("box")
        fun javaBox(value: Int): TextAlign? = TextAlign(value)
    }
}

@JvmInline
value class TextOverflow(val value: Int) {
    companion object {
        val Clip = TextOverflow(1)
        val Ellipsis = TextOverflow(2)
        val Visible = TextOverflow(3)

        /** Ellipsis, read by Java callers through its plain getter name. */
        @JvmName("getEllipsis")
        fun ellipsisValue(): Int = Ellipsis.value

        /** Ellipsis's value under its short name. */
        @JvmName("b")
        fun shortEllipsis(): Int = Ellipsis.value

        /** Clip, read by Java callers through its plain getter name. */
        @JvmName("getClip")
        fun clipValue(): Int = Clip.value
    }
}

@Immutable
class TextDecoration private constructor(val mask: Int) {
    operator fun plus(decoration: TextDecoration) = TextDecoration(mask or decoration.mask)

    companion object {
        val None = TextDecoration(0)
        val Underline = TextDecoration(1)
        val LineThrough = TextDecoration(2)
        fun combine(decorations: List<TextDecoration>) = TextDecoration(decorations.fold(0) { m, d -> m or d.mask })

        /** Underline under its short name, as the decompiled Java callers read it. */
        fun d(): TextDecoration = Underline

        /** The companion under the short name that the decompiled Java callers use. */
        @JvmField
        val b: Companion = this
    }
}

@JvmInline
value class Hyphens(val value: Int) {
    companion object {
        val None = Hyphens(1)
        val Auto = Hyphens(2)
        val Unspecified = Hyphens(Int.MIN_VALUE)

        /** Auto under its short name, as the decompiled Java callers read it. */
        @JvmName("a")
        fun shortAuto(): Hyphens = Auto
    }
}

@Immutable
data class TextIndent(val firstLine: TextUnit = TextUnit.Unspecified, val restLine: TextUnit = TextUnit.Unspecified) {
    /** The constructor as the decompiled Java callers use it: the text units come as their long values. */
    @Suppress("UNUSED_PARAMETER")
    constructor(firstLine: Long, restLine: Long, marker: Any?) : this(TextUnit(firstLine), TextUnit(restLine))
}

@Immutable
class LineHeightStyle(val alignment: Alignment, val trim: Trim) {
    /** The constructor as the decompiled Java callers use it: the alignment and trim come as their plain values. */
    @Suppress("UNUSED_PARAMETER")
    constructor(alignment: Float, trim: Int, marker: Any?) : this(Alignment(alignment), Trim(trim))

    @JvmInline
    value class Alignment(val topRatio: Float) {
        companion object {
            val Top = Alignment(0f)
            val Center = Alignment(0.5f)
            val Proportional = Alignment(-1f)
            val Bottom = Alignment(1f)

            /** Bottom under its short name, as the decompiled Java callers read it. */
            @JvmName("a")
            fun shortBottom(): Alignment = Bottom
        }
    }

    @JvmInline
    value class Trim(val value: Int) {
        companion object {
            val FirstLineTop = Trim(1)
            val LastLineBottom = Trim(16)
            val Both = Trim(17)
            val None = Trim(0)

            /** FirstLineTop under its short name, as the decompiled Java callers read it. */
            @JvmName("b")
            fun shortFirstLineTop(): Trim = FirstLineTop
        }
    }
}
