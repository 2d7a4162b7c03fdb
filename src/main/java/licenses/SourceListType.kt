package licenses

/** What the licences screen shows: the list, or one licence's text. */
enum class SourceListType {
    List,
    Detail,
}
