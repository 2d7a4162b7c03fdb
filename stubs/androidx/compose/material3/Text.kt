// Stand-in for Material 3 Compose (androidx.compose.material3): text, emitted as a text node.
@file:JvmName("TextKt")

package androidx.compose.material3

import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    style: TextStyle = LocalTextStyle.current
) {
    // Only style, onTextLayout, maxLines and minLines reach the text node here; color, the font
    // settings, letterSpacing, textDecoration, textAlign, lineHeight, overflow and softWrap are
    // dropped, where the library merges them into the style it draws.
    BasicText(AnnotatedString(text), modifier, style, onTextLayout, maxLines, minLines)
}

@Composable
fun Text(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    inlineContent: Map<String, InlineTextContent> = mapOf(),
    onTextLayout: (TextLayoutResult) -> Unit = {},
    style: TextStyle = LocalTextStyle.current
) {
    // The styling arguments are dropped as above, and so is inlineContent, where the library draws
    // the inline content in place of its annotated ranges.
    BasicText(text, modifier, style, onTextLayout, maxLines, minLines)
}

/** Provides [value] as the text style of [content]. */
@Composable
fun ProvideTextStyle(value: TextStyle, content: @Composable () -> Unit) {
    // The given style replaces the one in scope here, where the library merges value into the
    // current LocalTextStyle.
    androidx.compose.runtime.CompositionLocalProvider(LocalTextStyle provides value, content = content)
}

// Text in the shapes that the decompiled Java callers use: colours and text units come as their
// long values, styles the stand-in does not draw as any object.

/** Text of a string under its short name. */
@Composable
@JvmName("b")
fun TextShort(
    text: String,
    modifier: Modifier? = null,
    color: Long = 0L,
    fontSize: Long = 0L,
    fontStyle: Any? = null,
    fontWeight: Any? = null,
    fontFamily: Any? = null,
    letterSpacing: Long = 0L,
    textDecoration: Any? = null,
    textAlign: Any? = null,
    lineHeight: Long = 0L,
    overflow: Int = 0,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    style: TextStyle? = null
) {
    Text(text, modifier ?: Modifier, maxLines = maxLines, minLines = minLines, onTextLayout = onTextLayout, style = style ?: LocalTextStyle.current)
}

/** Text of a string, under its own name. */
@Composable
@JvmName("Text")
fun TextOfLongs(
    text: String,
    modifier: Modifier? = null,
    color: Long = 0L,
    fontSize: Long = 0L,
    fontStyle: Any? = null,
    fontWeight: Any? = null,
    fontFamily: Any? = null,
    letterSpacing: Long = 0L,
    textDecoration: Any? = null,
    textAlign: Any? = null,
    lineHeight: Long = 0L,
    overflow: Int = 0,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    style: TextStyle? = null
) {
    Text(text, modifier ?: Modifier, maxLines = maxLines, minLines = minLines, onTextLayout = onTextLayout, style = style ?: LocalTextStyle.current)
}

/** Text of an annotated string under its short name. */
@Composable
@JvmName("c")
fun TextShort(
    text: AnnotatedString,
    modifier: Modifier? = null,
    color: Long = 0L,
    fontSize: Long = 0L,
    fontStyle: Any? = null,
    fontWeight: Any? = null,
    fontFamily: Any? = null,
    letterSpacing: Long = 0L,
    textDecoration: Any? = null,
    textAlign: Any? = null,
    lineHeight: Long = 0L,
    overflow: Int = 0,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    inlineContent: Map<String, Any>? = null,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    style: TextStyle? = null
) {
    Text(text, modifier ?: Modifier, maxLines = maxLines, minLines = minLines, onTextLayout = onTextLayout ?: {}, style = style ?: LocalTextStyle.current)
}

/** Text of an annotated string, under its own name. */
@Composable
@JvmName("Text")
fun TextOfLongs(
    text: AnnotatedString,
    modifier: Modifier? = null,
    color: Long = 0L,
    fontSize: Long = 0L,
    fontStyle: Any? = null,
    fontWeight: Any? = null,
    fontFamily: Any? = null,
    letterSpacing: Long = 0L,
    textDecoration: Any? = null,
    textAlign: Any? = null,
    lineHeight: Long = 0L,
    overflow: Int = 0,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    inlineContent: Map<String, Any>? = null,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    style: TextStyle? = null
) {
    Text(text, modifier ?: Modifier, maxLines = maxLines, minLines = minLines, onTextLayout = onTextLayout ?: {}, style = style ?: LocalTextStyle.current)
}
