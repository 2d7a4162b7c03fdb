package search

/**
 * The search action of a top bar, as the folder list builds it: [searchStatusChanged] hears when
 * search opens, and [isSearchEnabled] says whether the action is offered.
 */
class SearchActionData(
    val initialStatus: SearchStatus = SearchStatus.Closed,
    val searchStatusChanged: (SearchStatus) -> Unit = {},
    val isSearchEnabled: Boolean = true,
)
