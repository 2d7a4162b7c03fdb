package search

/**
 * The state of a top bar's search: its [status] and [query], the listener [searchStatusChanged]
 * that hears when search opens, whether search is offered at all ([isSearchEnabled]), and the
 * field's callbacks while it is open.
 */
class SearchBarState(
    val status: SearchStatus = SearchStatus.Closed,
    val query: String = "",
    val searchStatusChanged: (SearchStatus) -> Unit = {},
    val isSearchEnabled: Boolean = false,
    val onQueryChange: (String) -> Unit = {},
    val onSearch: () -> Unit = {},
    val onClose: () -> Unit = {},
) {
    companion object {
        /** A closed search bar with nothing typed. */
        @JvmField
        val Closed = SearchBarState()
    }
}
