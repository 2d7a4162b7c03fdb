/*
 * Implements StorageInfoDao on a RoomDatabase by running each query on a connection obtained
 * through performBlocking, which blocks the caller until the work is done. Reads run read-only
 * without a transaction, and every write runs inside a transaction. Raw SQL handles clearing,
 * lookup, listing and delete-by-id, while insert, update and entity delete go through the three
 * adapter classes. The SQL and bind order of those adapters must keep matching the StorageInfo
 * columns. Each read resolves column indices by name once and then reads every column for each
 * row.
 */
package app.localstorage.dao

import androidx.room.util.performBlocking
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase

import de.meldalio.mail.localstorage.room.model.StorageInfo

import androidx.room.util.getTotalChangedRows
import androidx.room.util.getColumnIndexOrThrow

import kotlin.reflect.KClass

internal class StorageInfoDaoImpl(
  private val db: RoomDatabase,
) : StorageInfoDao {
  /**
   * The adapters are built once with the DAO and reused for every call.
   */
  private val insertAdapter: EntityInsertAdapter<StorageInfo> = run {
    StorageInfoInsertAdapter()
  }

  private val deleteAdapter: EntityDeleteOrUpdateAdapter<StorageInfo> = run {
    StorageInfoDeleteAdapter()
  }

  private val updateAdapter: EntityDeleteOrUpdateAdapter<StorageInfo> = run {
    StorageInfoUpdateAdapter()
  }

  override fun clear() {
    // The flags mean not read-only and in a transaction. The delete has no WHERE, so every row for
    // every account is removed, and the statement is closed in finally even if step throws.
    performBlocking(db, false, true) { _connection ->
      val _stmt = _connection.prepare("DELETE FROM StorageInfo")
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up by accountId, not by a name column. There is no ORDER BY, so if several rows share
   * the accountId only the first row SQLite returns is mapped. No match gives null.
   */
  override fun findByName(accountId: String): StorageInfo? {
    val _sql: String = "SELECT * FROM StorageInfo WHERE accountId = ?"
    return performBlocking(db, true, false) { _connection ->
      val _stmt = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, accountId)
        // Indices are resolved by column name, so the mapping does not depend on column order. A
        // missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _columnIndexOfUsedStorage: Int = getColumnIndexOrThrow(_stmt, "usedStorage")
        val _columnIndexOfMaximumStorage: Int = getColumnIndexOrThrow(_stmt, "maximumStorage")
        val _columnIndexOfSizeOfInboxMessages: Int = getColumnIndexOrThrow(_stmt, "sizeOfInboxMessages")
        val _columnIndexOfSizeOfSpamMessages: Int = getColumnIndexOrThrow(_stmt, "sizeOfSpamMessages")
        val _columnIndexOfSizeOfCustomFolderMessages: Int = getColumnIndexOrThrow(_stmt, "sizeOfCustomFolderMessages")
        val _columnIndexOfSizeOfTrashMessages: Int = getColumnIndexOrThrow(_stmt, "sizeOfTrashMessages")
        val _columnIndexOfSizeOfDeletedMessages: Int = getColumnIndexOrThrow(_stmt, "sizeOfDeletedMessages")
        val _columnIndexOfAvailableStorage: Int = getColumnIndexOrThrow(_stmt, "availableStorage")
        // step() returns false when no row matches, which yields null instead of an exception.
        val _result: StorageInfo? = if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpAccountId: String
          _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
          val _tmpUsedStorage: Long
          _tmpUsedStorage = _stmt.getLong(_columnIndexOfUsedStorage)
          val _tmpMaximumStorage: Long
          _tmpMaximumStorage = _stmt.getLong(_columnIndexOfMaximumStorage)
          val _tmpSizeOfInboxMessages: Long
          _tmpSizeOfInboxMessages = _stmt.getLong(_columnIndexOfSizeOfInboxMessages)
          val _tmpSizeOfSpamMessages: Long
          _tmpSizeOfSpamMessages = _stmt.getLong(_columnIndexOfSizeOfSpamMessages)
          val _tmpSizeOfCustomFolderMessages: Long
          _tmpSizeOfCustomFolderMessages = _stmt.getLong(_columnIndexOfSizeOfCustomFolderMessages)
          val _tmpSizeOfTrashMessages: Long
          _tmpSizeOfTrashMessages = _stmt.getLong(_columnIndexOfSizeOfTrashMessages)
          val _tmpSizeOfDeletedMessages: Long
          _tmpSizeOfDeletedMessages = _stmt.getLong(_columnIndexOfSizeOfDeletedMessages)
          val _tmpAvailableStorage: Long
          _tmpAvailableStorage = _stmt.getLong(_columnIndexOfAvailableStorage)
          StorageInfo(_tmpId, _tmpAccountId, _tmpUsedStorage, _tmpMaximumStorage,
              _tmpSizeOfInboxMessages, _tmpSizeOfSpamMessages, _tmpSizeOfCustomFolderMessages,
              _tmpSizeOfTrashMessages, _tmpSizeOfDeletedMessages, _tmpAvailableStorage)
        } else {
          null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every row with no ORDER BY, so the order is whatever SQLite yields. An empty table
   * gives an empty list.
   */
  override fun getAll(): List<StorageInfo> {
    val _sql: String = "SELECT * FROM StorageInfo"
    return performBlocking(db, true, false) { _connection ->
      val _stmt = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _columnIndexOfUsedStorage: Int = getColumnIndexOrThrow(_stmt, "usedStorage")
        val _columnIndexOfMaximumStorage: Int = getColumnIndexOrThrow(_stmt, "maximumStorage")
        val _columnIndexOfSizeOfInboxMessages: Int = getColumnIndexOrThrow(_stmt, "sizeOfInboxMessages")
        val _columnIndexOfSizeOfSpamMessages: Int = getColumnIndexOrThrow(_stmt, "sizeOfSpamMessages")
        val _columnIndexOfSizeOfCustomFolderMessages: Int = getColumnIndexOrThrow(_stmt, "sizeOfCustomFolderMessages")
        val _columnIndexOfSizeOfTrashMessages: Int = getColumnIndexOrThrow(_stmt, "sizeOfTrashMessages")
        val _columnIndexOfSizeOfDeletedMessages: Int = getColumnIndexOrThrow(_stmt, "sizeOfDeletedMessages")
        val _columnIndexOfAvailableStorage: Int = getColumnIndexOrThrow(_stmt, "availableStorage")
        val _result: MutableList<StorageInfo> = mutableListOf()
        // Each step advances one row, and the loop ends when step returns false.
        while (_stmt.step()) {
          val _item: StorageInfo
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpAccountId: String
          _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
          val _tmpUsedStorage: Long
          _tmpUsedStorage = _stmt.getLong(_columnIndexOfUsedStorage)
          val _tmpMaximumStorage: Long
          _tmpMaximumStorage = _stmt.getLong(_columnIndexOfMaximumStorage)
          val _tmpSizeOfInboxMessages: Long
          _tmpSizeOfInboxMessages = _stmt.getLong(_columnIndexOfSizeOfInboxMessages)
          val _tmpSizeOfSpamMessages: Long
          _tmpSizeOfSpamMessages = _stmt.getLong(_columnIndexOfSizeOfSpamMessages)
          val _tmpSizeOfCustomFolderMessages: Long
          _tmpSizeOfCustomFolderMessages = _stmt.getLong(_columnIndexOfSizeOfCustomFolderMessages)
          val _tmpSizeOfTrashMessages: Long
          _tmpSizeOfTrashMessages = _stmt.getLong(_columnIndexOfSizeOfTrashMessages)
          val _tmpSizeOfDeletedMessages: Long
          _tmpSizeOfDeletedMessages = _stmt.getLong(_columnIndexOfSizeOfDeletedMessages)
          val _tmpAvailableStorage: Long
          _tmpAvailableStorage = _stmt.getLong(_columnIndexOfAvailableStorage)
          _item = StorageInfo(_tmpId,_tmpAccountId,_tmpUsedStorage,_tmpMaximumStorage,_tmpSizeOfInboxMessages,_tmpSizeOfSpamMessages,_tmpSizeOfCustomFolderMessages,_tmpSizeOfTrashMessages,_tmpSizeOfDeletedMessages,_tmpAvailableStorage)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the rows changed by this delete as getTotalChangedRows reports them on the same
   * connection, e.g. 0 when no row has that id.
   */
  override fun deleteById(id: Long): Int {
    val _sql: String = "DELETE FROM StorageInfo WHERE id = ?"
    return performBlocking(db, false, true) { _connection ->
      val _stmt = _connection.prepare(_sql)
      try {
        var _argIndex = 1
        _stmt.bindLong(_argIndex, id)
        // The count reflects the most recent statement, so it is read right after step on this
        // same connection.
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the row id that insertAndReturnId reports for the new row. The insert adapter turns an
   * id of 0 into NULL.
   */
  override fun insert(storageInfo: StorageInfo): Long = performBlocking(db, false,
      true) { _connection ->
    insertAdapter.insertAndReturnId(_connection, storageInfo)
  }

  /**
   * Matches on the entity's id and returns the number of rows changed, which is 0 when no row has
   * that id.
   */
  override fun update(storageInfo: StorageInfo): Int = performBlocking(db, false,
      true) { _connection ->
    updateAdapter.handle(_connection, storageInfo)
  }

  // Deletes all given rows and returns their row ids.
  override fun delete(vararg storageInfo: StorageInfo): List<Long> = performBlocking(db,
      false, true) { _connection ->
    deleteAdapter.handleMultiple(_connection, storageInfo)
    // The returned ids come from the arguments, in argument order, not from the database. The
    // count from handleMultiple is not used.
    storageInfo.map { it.id }
  }

  public companion object {
    /**
     * No type converters are needed, because every StorageInfo column is bound or read directly as
     * a Long or a String.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
