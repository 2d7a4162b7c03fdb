package ui

/** The markup tags that HtmlStyleParser styles, with the tag name as written between < and >. */
enum class DebugState(val tag: String) {
    BOLD("b"),
    ITALIC("i"),
}
