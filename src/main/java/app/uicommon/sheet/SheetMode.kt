package app.uicommon.sheet

/**
 * Whether the top bar's search sheet is open: while it is, a search field replaces the title.
 */
enum class SheetMode {
    Closed,
    Open,
}
