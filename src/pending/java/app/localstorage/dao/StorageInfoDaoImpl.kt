package app.localstorage.dao

import Z2.g_2
import Z2.i_2
import androidx.room.RoomDatabase

import de.meldalio.mail.localstorage.room.model.StorageInfo

import f3.k_2
import f3.l_2

import kotlin.reflect.KClass

/**
 * Reads and writes StorageInfo rows through db. Each query opens its own statement and closes it
 * in finally, even if a read or step throws.
 */
internal class StorageInfoDaoImpl(
  private val db: RoomDatabase,
) : StorageInfoDao {
  private val insertAdapter: i_2<StorageInfo> = run {
    StorageInfoInsertAdapter()
  }

  private val deleteAdapter: g_2<StorageInfo> = run {
    StorageInfoDeleteAdapter()
  }

  private val updateAdapter: g_2<StorageInfo> = run {
    StorageInfoUpdateAdapter()
  }

  /**
   * Removes every row, with no filter.
   */
  override fun clear() {
    f3.b_2.d(db, false, true) { _connection ->
      val _stmt = _connection.M4("DELETE FROM StorageInfo")
      try {
        _stmt.H4()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Matches on accountId; the name does not refer to any name column. Only the first matching row
   * is read, and no match returns null.
   */
  override fun findByName(accountId: String): StorageInfo? {
    val _sql: String = "SELECT * FROM StorageInfo WHERE accountId = ?"
    return f3.b_2.d(db, true, false) { _connection ->
      val _stmt = _connection.M4(_sql)
      try {
        _stmt.m2(1, accountId)
        // Each column index is taken by name once, before any row is read, and is reused for that
        // row's reads.
        val _columnIndexOfId: Int = l_2.c(_stmt, "id")
        val _columnIndexOfAccountId: Int = l_2.c(_stmt, "accountId")
        val _columnIndexOfUsedStorage: Int = l_2.c(_stmt, "usedStorage")
        val _columnIndexOfMaximumStorage: Int = l_2.c(_stmt, "maximumStorage")
        val _columnIndexOfSizeOfInboxMessages: Int = l_2.c(_stmt, "sizeOfInboxMessages")
        val _columnIndexOfSizeOfSpamMessages: Int = l_2.c(_stmt, "sizeOfSpamMessages")
        val _columnIndexOfSizeOfCustomFolderMessages: Int = l_2.c(_stmt, "sizeOfCustomFolderMessages")
        val _columnIndexOfSizeOfTrashMessages: Int = l_2.c(_stmt, "sizeOfTrashMessages")
        val _columnIndexOfSizeOfDeletedMessages: Int = l_2.c(_stmt, "sizeOfDeletedMessages")
        val _columnIndexOfAvailableStorage: Int = l_2.c(_stmt, "availableStorage")
        // A single step, so any further rows with the same accountId are ignored.
        val _result: StorageInfo? = if (_stmt.H4()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpAccountId: String
          _tmpAccountId = _stmt.f4(_columnIndexOfAccountId)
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
   * An empty table yields an empty list, not null.
   */
  override fun getAll(): List<StorageInfo> {
    val _sql: String = "SELECT * FROM StorageInfo"
    return f3.b_2.d(db, true, false) { _connection ->
      val _stmt = _connection.M4(_sql)
      try {
        val _columnIndexOfId: Int = l_2.c(_stmt, "id")
        val _columnIndexOfAccountId: Int = l_2.c(_stmt, "accountId")
        val _columnIndexOfUsedStorage: Int = l_2.c(_stmt, "usedStorage")
        val _columnIndexOfMaximumStorage: Int = l_2.c(_stmt, "maximumStorage")
        val _columnIndexOfSizeOfInboxMessages: Int = l_2.c(_stmt, "sizeOfInboxMessages")
        val _columnIndexOfSizeOfSpamMessages: Int = l_2.c(_stmt, "sizeOfSpamMessages")
        val _columnIndexOfSizeOfCustomFolderMessages: Int = l_2.c(_stmt, "sizeOfCustomFolderMessages")
        val _columnIndexOfSizeOfTrashMessages: Int = l_2.c(_stmt, "sizeOfTrashMessages")
        val _columnIndexOfSizeOfDeletedMessages: Int = l_2.c(_stmt, "sizeOfDeletedMessages")
        val _columnIndexOfAvailableStorage: Int = l_2.c(_stmt, "availableStorage")
        // The query has no ORDER BY, so the list keeps whatever order the rows come back in.
        val _result: MutableList<StorageInfo> = mutableListOf()
        while (_stmt.H4()) {
          val _item: StorageInfo
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpAccountId: String
          _tmpAccountId = _stmt.f4(_columnIndexOfAccountId)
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
   * Matches by id. An id with no row removes nothing.
   */
  override fun deleteById(id: Long): Int {
    val _sql: String = "DELETE FROM StorageInfo WHERE id = ?"
    return f3.b_2.d(db, false, true) { _connection ->
      val _stmt = _connection.M4(_sql)
      try {
        var _argIndex = 1
        _stmt.s1(_argIndex, id)
        _stmt.H4()
        k_2.b(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  override fun insert(storageInfo: StorageInfo): Long = f3.b_2.d(db, false,
      true) { _connection ->
    insertAdapter.e(_connection, storageInfo)
  }

  override fun update(storageInfo: StorageInfo): Int = f3.b_2.d(db, false,
      true) { _connection ->
    updateAdapter.c(_connection, storageInfo)
  }

  // Inserts all given rows and returns their new row ids.
  override fun delete(vararg storageInfo: StorageInfo): List<Long> = f3.b_2.d(db,
      false, true) { _connection ->
    insertAdapter.f(_connection, storageInfo)
  }

  /**
   * Every StorageInfo column is read as Long or String, so no extra converters are listed.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
