/*
 * Turns a small subset of markdown into styled Compose text and shows it.
 * parseMarkdownToAnnotatedString runs one regex per construct over the source, sorts every match
 * by start, keeps only matches that begin after the previous kept one ends, and rebuilds the text
 * with the markers removed and each construct styled. Text outside the kept matches is copied
 * unchanged. MarkdownPreview displays the result at full width and keeps the latest layout in
 * state. It uses that layout to turn a tap into a character offset and open any URL string
 * annotation found there.
 */
package ui.markdown

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import mail.uicommon.resources.AppColors
import mail.uicommon.resources.getNormalTextStyle16dp
import mail.uicommon.resources.isDarkThemeEnabled

@Composable
fun MarkdownPreview(
    text: String,
) {
    val context = LocalContext.current
    // Rebuilt on every recomposition, since nothing here is remembered.
    val annotatedText = parseMarkdownToAnnotatedString(text)
    // Filled by onTextLayout after each layout pass and stays null until the first one, so taps
    // made before then are ignored.
    var layoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }

    fun onTapLink(offset: Offset) {
        val result = layoutResult ?: return
        // Maps the tap point, in the Text's own coordinates, to the index of the nearest character
        // in annotatedText.
        val position = result.getOffsetForPosition(offset)

        // Only string annotations tagged "URL" that cover that single offset are checked, and the
        // first one wins.
        annotatedText.getStringAnnotations(
            start = position,
            end = position
        ).firstOrNull { it.tag == "URL" }?.let {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it.item))
            // If no app can handle the intent, startActivity throws ActivityNotFoundException,
            // which nothing here catches.
            context.startActivity(intent)
        }
    }

    Text(
        text = annotatedText,
        modifier = Modifier
            .fillMaxWidth()
            .pointerInput(Unit) {
                // With Unit as the key, the gesture detector starts once and is not restarted on
                // recomposition.
                detectTapGestures { offset ->
                    onTapLink(offset)
                }
            },
        style = getNormalTextStyle16dp(),
        onTextLayout = { result ->
            layoutResult = result
        }
    )
}

/**
 * It is marked composable and calls the theme and color helpers while building the text. The
 * regexes are compiled again on every call.
 */
@Composable
fun parseMarkdownToAnnotatedString(markdown: String): AnnotatedString {
    val linkRegex = "\\[(.*?)\\]\\((.*?)\\)".toRegex()
    val boldPattern = "\\*\\*(.*?)\\*\\*".toRegex()
    val italicPattern = "\\*(.*?)\\*".toRegex()
    val codeBlockPattern = "```([\\s\\S]*?)```".toRegex()
    val inlineCodePattern = "`(.*?)`".toRegex()
    val headingPattern = "^(#{1,2})\\s*(.*)".toRegex(RegexOption.MULTILINE)
    val orderedListRegex = "^\\d+\\.\\s+(.*)".toRegex(RegexOption.MULTILINE)
    val unorderedListRegex = "^- (.*)".toRegex(RegexOption.MULTILINE)
    val blockquoteRegex = "^>\\s+(.*)".toRegex(RegexOption.MULTILINE)

    val blocks = mutableListOf<MarkdownBlock>()

    // Records each match with an exclusive end (range.last + 1). It keeps capture groups
    // 1..groupCount, and a group that did not take part becomes "".
    fun addMatches(regex: Regex, type: BlockType, groupCount: Int) {
        regex.findAll(markdown).forEach { match ->
            blocks += MarkdownBlock(
                type = type,
                start = match.range.first,
                end = match.range.last + 1,
                groups = (1..groupCount).map { match.groups[it]?.value.orEmpty() }
            )
        }
    }

    // The order of these calls decides ties. sortBy is stable, so when two matches start at the
    // same index, the one added first is kept. For example, a code block is kept over the
    // inline-code match of its first two backticks.
    addMatches(codeBlockPattern, BlockType.CODE_BLOCK, 1)
    addMatches(inlineCodePattern, BlockType.INLINE_CODE, 1)
    addMatches(linkRegex, BlockType.LINK, 2)
    addMatches(boldPattern, BlockType.BOLD, 1)
    addMatches(italicPattern, BlockType.ITALIC, 1)
    addMatches(headingPattern, BlockType.HEADING, 2)
    addMatches(orderedListRegex, BlockType.ORDERED_LIST, 1)
    addMatches(unorderedListRegex, BlockType.UNORDERED_LIST, 1)
    addMatches(blockquoteRegex, BlockType.BLOCKQUOTE, 1)

    if (blocks.size > 1) {
        blocks.sortBy { it.start }
    }

    // The blocks that are rendered, in start order. A block that begins inside an earlier rendered
    // one is dropped, so nested markup is never styled and the inner markers stay as plain text.
    // List runs are counted among these.
    var renderedEnd = 0
    // Trace of "**hi**": bold covers 0..6 and is kept, so renderedEnd becomes 6. The italic match
    // "**" at 0..2 was added later and is dropped. The italic match at 4..6 is dropped because 4 <
    // 6.
    val rendered = blocks.filter { b ->
        (b.start >= renderedEnd).also { if (it) renderedEnd = b.end }
    }

    return buildAnnotatedString {
        // Index of the first source character not yet copied or consumed by a block.
        var appendIndex = 0

        // Copies raw source from appendIndex up to upTo and does nothing when that range is empty.
        // For empty markdown, the final call appends nothing and the result is empty.
        fun appendUnprocessed(upTo: Int) {
            if (appendIndex < upTo) {
                append(markdown.substring(appendIndex, upTo))
                appendIndex = upTo
            }
        }

        // Each block emits only its captured content, styled, and then appendIndex jumps past its
        // markers.
        rendered.forEach { block ->
            appendUnprocessed(block.start)

            when (block.type) {
                BlockType.CODE_BLOCK -> {
                    // Trimmed so the line breaks next to the fences are not shown; inline code
                    // below is not trimmed.
                    val codeContent = block.groups[0].trim()
                    withStyle(
                        SpanStyle(
                            fontFamily = FontFamily.Monospace,
                            fontSize = 16.sp,
                            background = if (!isDarkThemeEnabled())
                                AppColors.codeBackgroundLight()
                            else
                                Color(0xFF1C1C1E)
                        )
                    ) {
                        append(codeContent)
                    }
                }

                BlockType.INLINE_CODE -> {
                    val codeContent = block.groups[0]
                    withStyle(
                        SpanStyle(
                            fontFamily = FontFamily.Monospace,
                            fontSize = 14.sp,
                            background = if (!isDarkThemeEnabled())
                                AppColors.codeBackgroundLight()
                            else
                                Color(0xFF1C1C1E)
                        )
                    ) {
                        append(codeContent)
                    }
                }

                BlockType.LINK -> {
                    // groups always holds two entries here, because links are collected with
                    // groupCount 2.
                    val (linkText, url) = block.groups
                    withLink(
                        LinkAnnotation.Url(
                            url = url,
                            styles = TextLinkStyles(
                                style = SpanStyle(
                                    color = (if (!isDarkThemeEnabled())
                                        AppColors.linkColorLight()
                                    else
                                        AppColors.linkColorDark()),
                                    textDecoration = TextDecoration.Underline
                                ),
                                SpanStyle(background = Color.Transparent)
                            )
                        )
                    ) {
                        // The second TextLinkStyles argument is the focused style, which only sets
                        // a transparent background.
                        append(linkText)
                    }
                }

                BlockType.BOLD -> {
                    val boldContent = block.groups[0]
                    withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                        append(boldContent)
                    }
                }

                BlockType.ITALIC -> {
                    val italicContent = block.groups[0]
                    withStyle(SpanStyle(fontStyle = FontStyle.Italic)) {
                        append(italicContent)
                    }
                }

                BlockType.HEADING -> {
                    // The pattern captures one or two '#', so depth 1 gives 26.sp and depth 2
                    // gives 22.sp.
                    val depth = block.groups[0].length
                    val headingText = block.groups[1]

                    withStyle(
                        SpanStyle(
                            fontSize = if (depth == 1) 26.sp else 22.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    ) {
                        append(headingText)
                    }
                }

                BlockType.ORDERED_LIST -> {
                    val itemContent = block.groups[0]
                    // Numbering comes from position within a run of consecutive ORDERED_LIST
                    // blocks among the rendered blocks, never from the digits in the source. A run
                    // of 10 items gives width 2, so item 1 is rendered as " 1." and the dots line up.
                    val blockIndex = rendered.indexOf(block)

                    // The range always yields at least blockIndex itself, so last() cannot fail;
                    // it is the run's lowest index.
                    val firstOrderedIndex = (blockIndex downTo 0).takeWhile {
                        rendered[it].type == BlockType.ORDERED_LIST
                    }.last()

                    val lastOrderedIndex = (blockIndex until rendered.size).takeWhile {
                        rendered[it].type == BlockType.ORDERED_LIST
                    }.last()

                    // Example: a run at rendered indexes 4..15 has 12 items. The block at index 6
                    // gets number 3 and width 2, so its prefix is " 3.".
                    val number = blockIndex - firstOrderedIndex + 1
                    val width = (lastOrderedIndex - firstOrderedIndex + 1).toString().length
                    val indent = number
                        .toString()
                        .padStart(width, ' ')

                    val start = length
                    // The style range start..start + width + 1 covers exactly the padded number
                    // and its dot, not the four spaces.
                    append("$indent.    ")
                    // Only the padded number and its dot get the marker style
                    addStyle(
                        SpanStyle(
                            fontFamily = FontFamily.Monospace,
                            fontWeight = FontWeight.Medium,
                            fontSize = 15.sp,
                            letterSpacing = (-2).sp
                        ),
                        start,
                        width + start + 1
                    )
                    append(itemContent)
                    // The match stops before its line break, so the source newline between items
                    // is copied as plain text. Only the last item of a run gets this extra
                    // newline.
                    if (rendered.getOrNull(blockIndex + 1)?.type != BlockType.ORDERED_LIST) {
                        append("\n")
                    }
                }

                BlockType.UNORDERED_LIST -> {
                    val itemContent = block.groups[0]

                    val start = length
                    // The bullet is one character, so start + 1 styles just the bullet.
                    append("•    $itemContent")
                    // Only the bullet is monospaced
                    addStyle(SpanStyle(fontFamily = FontFamily.Monospace), start, start + 1)
                    // As with ordered lists, the extra newline is added only when the next
                    // rendered block is not another bullet item.
                    if (rendered.indexOf(block).let { blockIndex ->
                            rendered.getOrNull(blockIndex + 1)?.type != BlockType.UNORDERED_LIST
                        }) {
                        append("\n")
                    }
                }

                BlockType.BLOCKQUOTE -> {
                    val quoteContent = block.groups[0]

                    withStyle(
                        SpanStyle(
                            color = AppColors.quoteColor(),
                            fontWeight = FontWeight.Bold,
                            fontFamily = FontFamily.Monospace
                        )
                    ) {
                        // The bar is styled separately, so the quote text gets italics without the
                        // bar's color and weight.
                        append("┃ ")
                    }

                    withStyle(SpanStyle(fontStyle = FontStyle.Italic)) {
                        append(quoteContent)
                    }
                }
            }

            // Skips the source markers. The block's content has already been appended in its
            // styled form.
            appendIndex = block.end
        }

        // Copies whatever source follows the last rendered block.
        appendUnprocessed(markdown.length)
    }
}

/** The text's markdown as styled text, as parseMarkdownToAnnotatedString makes it. */
@Composable
fun String.toMarkdown(): AnnotatedString = parseMarkdownToAnnotatedString(this)
