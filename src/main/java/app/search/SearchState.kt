package app.search

/**
 * Where a search stands: nothing searched yet, running, found nothing, or showing results.
 */
enum class SearchState {
    Initial,
    Loading,
    NoResults,
    Results,
}
