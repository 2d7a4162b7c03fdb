package licenses

/** A licence opened from the list: the library's name as title and the licence's text. */
data class FolderListState(val title: String, val content: String?)
