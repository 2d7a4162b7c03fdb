package app.mail.detail

/**
 * Always returns null. The read still throws for an out-of-range index.
 */
internal class ItemLookup(private val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The item is only read; no content type is reported
        items[index]
        return null
    }
}
