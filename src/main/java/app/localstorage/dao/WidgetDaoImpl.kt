/*
 * Persists Widget rows (id, widgetId, accountId) in the Room database and reads them back. The
 * write methods call performBlocking for a write transaction, while findById and getAll call it
 * read-only without one. Inserts and updates go through private adapters. Each adapter holds one
 * SQL statement and binds a Widget's three fields to it. On insert, an id of 0 becomes NULL, which
 * leaves the choice of id to SQLite. The upsert adapter pairs a plain INSERT with a plain UPDATE
 * that matches on id.
 */
package app.localstorage.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import de.meldalio.mail.localstorage.room.model.Widget
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "NAME_SHADOWING")
class WidgetDaoImpl(
  __db: RoomDatabase,
) : WidgetDao {
  /**
   * Used by every method; each call passes it to performBlocking to get a connection.
   */
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  private val __insertAdapterOfWidget: EntityInsertAdapter<Widget> = WidgetInsertionAdapter()

  /**
   * Pairs WidgetPlainInsertAdapter with WidgetPlainUpdateAdapter, whose UPDATE matches on id.
   */
  private val __upsertAdapterOfWidget: EntityUpsertAdapter<Widget> = EntityUpsertAdapter<Widget>(WidgetPlainInsertAdapter(),
      WidgetPlainUpdateAdapter())

  private val __deleteAdapterOfWidget: EntityDeleteOrUpdateAdapter<Widget> = WidgetDeletionAdapter()

  private val __updateAdapterOfWidget: EntityDeleteOrUpdateAdapter<Widget> = WidgetUpdateAdapter()

  /**
   * Returns the rowid of the new row; with id 0 this is the id SQLite chose, and with a nonzero id
   * it is that id.
   */
  open override fun insert(widget: Widget): Long = performBlocking(this.__db, false, true) {
      _connection ->
    val _result: Long = __insertAdapterOfWidget.insertAndReturnId(_connection, widget)
    _result
  }

  /**
   * All widgets are inserted inside one transaction and the ids come back in argument order; an
   * exception on any widget ends the whole call.
   */
  open override fun insertAll(vararg widgets: Widget): List<Long> = performBlocking(this.__db,
      false, true) { _connection ->
    val _result: List<Long> = __insertAdapterOfWidget.insertAndReturnIdsList(_connection, widgets)
    _result
  }

  /**
   * Returns the number of rows changed, which is 0 when no row has widget.id.
   */
  open override fun update(widget: Widget): Int = performBlocking(this.__db, false, true) {
      _connection ->
    var _result: Int = 0
    _result += __updateAdapterOfWidget.handle(_connection, widget)
    _result
  }

  /**
   * Deletes every Widget row; a single step runs the DELETE, which yields no rows.
   */
  open override fun clear() {
    val _sql: String = "DELETE FROM Widget"
    return performBlocking(this.__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Filters on accountId, not on id. It returns the first matching row and throws
   * IllegalStateException when nothing matches. Any further matches are ignored, because step runs
   * only once.
   */
  open override fun findById(accountId: String): Widget {
    val _sql: String = "SELECT * FROM Widget WHERE accountId = ?"
    return performBlocking(this.__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, accountId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfWidgetId: Int = getColumnIndexOrThrow(_stmt, "widgetId")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _result: Widget
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpWidgetId: Int
          _tmpWidgetId = _stmt.getLong(_columnIndexOfWidgetId).toInt()
          val _tmpAccountId: String
          _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
          _result = Widget(_tmpId,_tmpWidgetId,_tmpAccountId)
        } else {
          error("The query result was empty, but expected a single row to return a NON-NULL object of type <de.meldalio.mail.localstorage.room.model.Widget>.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Builds one Widget per step in the order SQLite returns rows, since the query has no ORDER BY;
   * an empty table gives an empty list.
   */
  open override fun getAll(): List<Widget> {
    val _sql: String = "SELECT * FROM Widget"
    return performBlocking(this.__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfWidgetId: Int = getColumnIndexOrThrow(_stmt, "widgetId")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _result: MutableList<Widget> = mutableListOf()
        while (_stmt.step()) {
          val _item: Widget
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpWidgetId: Int
          _tmpWidgetId = _stmt.getLong(_columnIndexOfWidgetId).toInt()
          val _tmpAccountId: String
          _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
          _item = Widget(_tmpId,_tmpWidgetId,_tmpAccountId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  open override fun deleteById(id: Long): Int {
    val _sql: String = "DELETE FROM widget WHERE id = ?"
    return performBlocking(this.__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
        // Reads the change count of the DELETE just run on this connection, which is the number of
        // rows removed: 0 when no row had that id.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * nullif(?, 0) stores NULL when id is 0, so Widget(0, 3, "a") receives an id chosen by SQLite
   * while Widget(5, 3, "a") is stored with id 5.
   */
  private class WidgetInsertionAdapter : EntityInsertAdapter<Widget>() {
    protected override fun createQuery(): String =
        "INSERT OR ABORT INTO `Widget` (`id`,`widgetId`,`accountId`) VALUES (nullif(?, 0),?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: Widget) {
      statement.bindLong(1, entity.id)
      statement.bindLong(2, entity.widgetId.toLong())
      statement.bindText(3, entity.accountId)
    }
  }

  private class WidgetDeletionAdapter : EntityDeleteOrUpdateAdapter<Widget>() {
    protected override fun createQuery(): String = "DELETE FROM `Widget` WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: Widget) {
      statement.bindLong(1, entity.id)
    }
  }

  /**
   * Matches on id and binds it twice, at position 1 in SET and at position 4 in WHERE, so the
   * row's id stays unchanged.
   */
  private class WidgetUpdateAdapter : EntityDeleteOrUpdateAdapter<Widget>() {
    protected override fun createQuery(): String =
        "UPDATE OR ABORT `Widget` SET `id` = ?,`widgetId` = ?,`accountId` = ? WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: Widget) {
      statement.bindLong(1, entity.id)
      statement.bindLong(2, entity.widgetId.toLong())
      statement.bindText(3, entity.accountId)
      statement.bindLong(4, entity.id)
    }
  }

  /**
   * Same statement as WidgetInsertionAdapter but without OR ABORT; it serves as the insert half of
   * __upsertAdapterOfWidget.
   */
  private class WidgetPlainInsertAdapter : EntityInsertAdapter<Widget>() {
    protected override fun createQuery(): String =
        "INSERT INTO `Widget` (`id`,`widgetId`,`accountId`) VALUES (nullif(?, 0),?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: Widget) {
      statement.bindLong(1, entity.id)
      statement.bindLong(2, entity.widgetId.toLong())
      statement.bindText(3, entity.accountId)
    }
  }

  /**
   * Update half of __upsertAdapterOfWidget; like WidgetUpdateAdapter, it finds and rewrites the
   * row by id.
   */
  private class WidgetPlainUpdateAdapter : EntityDeleteOrUpdateAdapter<Widget>() {
    protected override fun createQuery(): String =
        "UPDATE `Widget` SET `id` = ?,`widgetId` = ?,`accountId` = ? WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: Widget) {
      statement.bindLong(1, entity.id)
      statement.bindLong(2, entity.widgetId.toLong())
      statement.bindText(3, entity.accountId)
      statement.bindLong(4, entity.id)
    }
  }

  public companion object {
    /**
     * Empty, because Widget's fields are bound and read as integers and text without a converter
     * class.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
