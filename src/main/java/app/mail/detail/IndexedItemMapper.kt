/*
 * Turns an index into mapper(index, items[index]); an out-of-range index throws.
 */
package app.mail.detail

internal class IndexedItemMapper<in T, out R>(
    private val items: List<T>,
    private val mapper: (Int, T) -> R
) : (Int) -> R {
    override fun invoke(index: Int): R = mapper(index, items[index])
}
