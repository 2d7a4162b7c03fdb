// Stand-in for Compose UI (androidx.compose.ui.text): styled text; the stand-in keeps the text and
// its link and style ranges.
@file:JvmName("AnnotatedStringKt")

package androidx.compose.ui.text

import androidx.compose.runtime.Immutable

/** Text with styled ranges and annotations. */
@Immutable
open class AnnotatedString(
    val text: String,
    val spanStyles: List<Range<SpanStyle>> = emptyList(),
    val paragraphStyles: List<Range<ParagraphStyle>> = emptyList(),
    internal val annotations: List<Range<out Any>> = emptyList()
) : CharSequence {
    override val length: Int get() = text.length
    override fun get(index: Int): Char = text[index]
    /**
     * Keeps only the characters, unlike Compose's subSequence, which also keeps the styles and
     * annotations that fall in the range.
     */
    override fun subSequence(startIndex: Int, endIndex: Int): AnnotatedString = AnnotatedString(text.substring(startIndex, endIndex))
    /**
     * Keeps only the joined text and drops the styles and annotations of both sides, which Compose
     * keeps.
     */
    operator fun plus(other: AnnotatedString): AnnotatedString = AnnotatedString(text + other.text)

    @Suppress("UNCHECKED_CAST")
    fun getStringAnnotations(tag: String, start: Int, end: Int): List<Range<String>> =
        annotations.filter { it.tag == tag && it.item is String && it.start <= end && it.end >= start } as List<Range<String>>

    /** The string annotations of any tag that cover a part of start..end. */
    @Suppress("UNCHECKED_CAST")
    fun getStringAnnotations(start: Int, end: Int): List<Range<String>> =
        annotations.filter { it.item is String && it.start <= end && it.end >= start } as List<Range<String>>

    @Suppress("UNCHECKED_CAST")
    fun getLinkAnnotations(start: Int, end: Int): List<Range<LinkAnnotation>> =
        annotations.filter { it.item is LinkAnnotation && it.start <= end && it.end >= start } as List<Range<LinkAnnotation>>

    /**
     * Compares and hashes the text alone, while Compose also compares the span styles, paragraph
     * styles and annotations, so two strings that differ only in style count as equal in this
     * stub.
     */
    override fun equals(other: Any?) = other is AnnotatedString && other.text == text
    override fun hashCode() = text.hashCode()
    override fun toString() = text

    /** A range of the text with an item attached. */
    @Immutable
    data class Range<T>(val item: T, val start: Int, val end: Int, val tag: String = "")

    /** Builds an [AnnotatedString]. */
    open class Builder(capacity: Int = 16) : Appendable {
        private val text = StringBuilder(capacity)
        private val spans = ArrayList<Range<SpanStyle>>()
        private val paragraphs = ArrayList<Range<ParagraphStyle>>()
        private val annotations = ArrayList<Range<out Any>>()
        private val open = ArrayList<Pair<Any, Int>>()

        constructor(text: String) : this() {
            append(text)
        }

        /** The constructor with its default capacity, in the shape that the decompiled Java callers use. */
        @Suppress("UNUSED_PARAMETER")
        constructor(capacity: Int, mask: Int, marker: Any?) : this(if (mask and 1 != 0) 16 else capacity)

        constructor(text: AnnotatedString) : this() {
            append(text)
        }

        val length: Int get() = text.length

        override fun append(char: Char): Builder = apply { text.append(char) }
        override fun append(text: CharSequence?): Builder = apply { this.text.append(text) }
        override fun append(text: CharSequence?, start: Int, end: Int): Builder = apply { this.text.append(text, start, end) }
        fun append(text: String) {
            this.text.append(text)
        }

        /**
         * Drops the appended string's paragraph styles, which Compose's append also carries over,
         * shifted by the offset.
         */
        fun append(text: AnnotatedString) {
            val offset = this.text.length
            this.text.append(text.text)
            text.spanStyles.forEach { spans.add(Range(it.item, it.start + offset, it.end + offset, it.tag)) }
            text.annotations.forEach { annotations.add(Range(it.item, it.start + offset, it.end + offset, it.tag)) }
        }

        /** addLink: the link over the text from [start] to [end]. */
        fun addLink(url: LinkAnnotation.Url, start: Int, end: Int) {
            annotations.add(Range(url, start, end))
        }

        fun addStyle(style: SpanStyle, start: Int, end: Int) {
            spans.add(Range(style, start, end))
        }

        fun addStringAnnotation(tag: String, annotation: String, start: Int, end: Int) {
            annotations.add(Range(annotation, start, end, tag))
        }

        fun pushStyle(style: SpanStyle): Int {
            open.add(style to text.length); return open.size - 1
        }

        fun pushStyle(style: ParagraphStyle): Int {
            open.add(style to text.length); return open.size - 1
        }

        fun pushStringAnnotation(tag: String, annotation: String): Int {
            open.add(Range(annotation, 0, 0, tag) to text.length); return open.size - 1
        }

        fun pushLink(link: LinkAnnotation): Int {
            open.add(link to text.length); return open.size - 1
        }

        fun pop() {
            val (item, start) = open.removeAt(open.size - 1)
            when (item) {
                is SpanStyle -> spans.add(Range(item, start, text.length))
                is ParagraphStyle -> paragraphs.add(Range(item, start, text.length))
                is Range<*> -> annotations.add(Range(item.item as Any, start, text.length, item.tag))
                else -> annotations.add(Range(item, start, text.length))
            }
        }

        /**
         * Has no check, so an index at or past the stack's size pops nothing in this stub, where
         * Compose throws IllegalStateException.
         */
        fun pop(index: Int) {
            while (open.size > index) pop()
        }

        fun toAnnotatedString(): AnnotatedString = AnnotatedString(text.toString(), spans.toList(), paragraphs.toList(), annotations.toList())

        // The members under the short names that the decompiled Java callers use.
        /** append(String). */
        fun j(text: String) = append(text)

        /** addStyle(SpanStyle, start, end). */
        fun d(style: SpanStyle, start: Int, end: Int) = addStyle(style, start, end)

        /** toAnnotatedString(). */
        open fun r(): AnnotatedString = toAnnotatedString()
    }
}

inline fun buildAnnotatedString(builder: AnnotatedString.Builder.() -> Unit): AnnotatedString =
    AnnotatedString.Builder().apply(builder).toAnnotatedString()

inline fun <R : Any> AnnotatedString.Builder.withStyle(style: SpanStyle, block: AnnotatedString.Builder.() -> R): R {
    val index = pushStyle(style)
    return try {
        block(this)
    } finally {
        pop(index)
    }
}

inline fun <R : Any> AnnotatedString.Builder.withStyle(style: ParagraphStyle, block: AnnotatedString.Builder.() -> R): R {
    val index = pushStyle(style)
    return try {
        block(this)
    } finally {
        pop(index)
    }
}

inline fun <R : Any> AnnotatedString.Builder.withAnnotation(tag: String, annotation: String, block: AnnotatedString.Builder.() -> R): R {
    val index = pushStringAnnotation(tag, annotation)
    return try {
        block(this)
    } finally {
        pop(index)
    }
}

inline fun <R : Any> AnnotatedString.Builder.withLink(link: LinkAnnotation, block: AnnotatedString.Builder.() -> R): R {
    val index = pushLink(link)
    return try {
        block(this)
    } finally {
        pop(index)
    }
}

/** A link in an [AnnotatedString]. */
abstract class LinkAnnotation {
    abstract val styles: TextLinkStyles?
    abstract val linkInteractionListener: LinkInteractionListener?

    class Url(val url: String, override val styles: TextLinkStyles? = null, override val linkInteractionListener: LinkInteractionListener? = null) :
        LinkAnnotation()

    class Clickable(val tag: String, override val styles: TextLinkStyles? = null, override val linkInteractionListener: LinkInteractionListener?) :
        LinkAnnotation()
}

/** Told when a link is clicked. */
fun interface LinkInteractionListener {
    fun onClick(link: LinkAnnotation)
}

/** The styles of a link. */
open class TextLinkStyles(val style: SpanStyle? = null, val focusedStyle: SpanStyle? = null, val hoveredStyle: SpanStyle? = null, val pressedStyle: SpanStyle? = null) {
    /** The constructor with default arguments, as the decompiled Java callers use it: bit i of [mask] set leaves the i-th style out. */
    @Suppress("UNUSED_PARAMETER")
    constructor(style: SpanStyle?, focusedStyle: SpanStyle?, hoveredStyle: SpanStyle?, pressedStyle: SpanStyle?, mask: Int, marker: Any?) : this(
        style.takeIf { mask and 1 == 0 }, focusedStyle.takeIf { mask and 2 == 0 },
        hoveredStyle.takeIf { mask and 4 == 0 }, pressedStyle.takeIf { mask and 8 == 0 }
    )
}

/** A selection or cursor in a text. */
@Immutable
data class TextRange(val start: Int, val end: Int) {
    val min: Int get() = minOf(start, end)
    val max: Int get() = maxOf(start, end)
    val collapsed: Boolean get() = start == end

    companion object {
        val Zero = TextRange(0, 0)
    }
}

fun TextRange(index: Int): TextRange = TextRange(index, index)
