package app.loadstate

/**
 * An entry of an auto-complete list, which the list keeps while the typed query matches it.
 */
interface AutoCompleteItem {
    /** Whether this entry matches [query]. */
    fun matches(query: String): Boolean
}
