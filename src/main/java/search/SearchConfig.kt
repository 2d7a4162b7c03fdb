package search

/**
 * The search of the mail list's top bar: [onSearchClick] takes the query when the search action
 * is chosen, and [isEnabled] says whether the action is offered.
 */
class SearchConfig(
    val state: SearchBarState = SearchBarState.Closed,
    val onSearchClick: (String) -> Unit = {},
    val isEnabled: Boolean = true,
)
