package app.data.cursor

import android.database.Cursor
import android.net.Uri

/**
 * Extends [FolderListState] with accessors for the row id, two flags and the content URI.
 */
abstract class CursorRecord(cursor: Cursor, columns: Set<*>) : FolderListState(cursor, columns) {

    abstract fun getRowId(): Long

    /**
     * Null lets an implementation report that it has no value instead of false.
     */
    abstract fun isStarred(): Boolean?

    abstract fun isRead(): Boolean?

    abstract fun getContentUri(): Uri?

}
