package app.search

import app.uicommon.sheet.SheetMode

/**
 * What a screen's top bar needs for its search: whether search is offered, whether the search
 * field is open and what it holds, and who is told of typing, closing, submitting and opening.
 */
class SearchParameters(
    val mode: SheetMode = SheetMode.Closed,
    val query: String = "",
    val onQueryChange: (String) -> Unit = {},
    val onClose: () -> Unit = {},
    val onSearch: () -> Unit = {},
    val searchEnabled: Boolean = false,
    val onModeChange: (SheetMode) -> Unit = {},
)
