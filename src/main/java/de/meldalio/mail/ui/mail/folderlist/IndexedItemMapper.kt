/*
 * Maps an index to transform(items[index]); an out-of-range index throws from the list access.
 */
package de.meldalio.mail.ui.mail.folderlist

private class IndexedItemMapper(
    private val transform: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = transform(items[index])
}
