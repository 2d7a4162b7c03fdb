package ui

/** The markup tags that HtmlStyleParser gives a style: [tag] is the name between the brackets. */
enum class DebugState(val tag: String) {
    BOLD("b"),
    ITALIC("i"),
}
