package app.data.cursor

import android.database.Cursor

/**
 * A record read from a cursor row, over the set of columns that the record reads.
 */
abstract class FolderListState(cursor: Cursor, columns: Set<*>)
