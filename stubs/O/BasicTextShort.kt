// Stand-in for Compose foundation text under its short names (O = androidx.compose.foundation.text):
// BasicTextKt, whose BasicText of an annotated string the decompiled Java callers reach as d_2.a.
@file:JvmName("d_2")

package O

import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle

/** BasicText of an annotated string, with the real parameters in the shapes the Java callers pass. */
@Composable
fun a(
    text: AnnotatedString,
    modifier: Modifier? = null,
    style: TextStyle? = null,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    overflow: Int = 1,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    inlineContent: Map<String, InlineTextContent>? = null,
    color: Any? = null
) {
    BasicText(text, modifier ?: Modifier, style ?: TextStyle.Default, onTextLayout, maxLines, minLines)
}
