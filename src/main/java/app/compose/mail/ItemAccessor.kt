package app.compose.mail

import app.compose.ContactItem

// Maps a row index to the content type of the row at that index.
internal class ItemAccessor(
    private val rows: List<ContactItem>,
    private val keyFunction: (ContactItem) -> Any?
) : (Int) -> Any? {
    /**
     * Throws if the index is outside the rows list.
     */
    override fun invoke(index: Int): Any? {
        return keyFunction(rows[index])
    }
}
