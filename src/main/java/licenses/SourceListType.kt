package licenses

/** How a list of sources is shown. */
enum class SourceListType {
    List,
}
