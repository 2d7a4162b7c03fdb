package search

/**
 * Whether a screen's search is open or closed, as a top bar reports it when its search action is
 * chosen.
 */
enum class SearchStatus {
    Open,
    Closed,
}
