package ui.markdown

/** The kinds of markup that the markdown preview styles. */
enum class BlockType {
    CODE_BLOCK,
    INLINE_CODE,
    LINK,
    BOLD,
    ITALIC,
    HEADING,
    ORDERED_LIST,
    UNORDERED_LIST,
    BLOCKQUOTE,
}

/** One match of a markup pattern: its kind, its range in the text and its captured groups. */
data class MarkdownBlock(
    val type: BlockType,
    val start: Int,
    val end: Int,
    val groups: List<String>,
)
