/*
 * Stores and reads AccountHistory rows in the Room database, keyed by accountId, through SQL
 * statements. The write methods (insert, insertAll, delete, update and clear) call performBlocking
 * for a write transaction. findByAccount calls it read-only, without a transaction. Three private
 * adapters each own one SQL statement and a bind step that maps an AccountHistory onto its
 * placeholders. The insert and update binders use the same column order, so positions 1 to 10 mean
 * the same fields in both. Booleans are written as 1 or 0, and the nullable fields go in and out
 * as SQL NULL.
 */
package app.localstorage.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import de.meldalio.mail.localstorage.room.model.AccountHistory
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "NAME_SHADOWING")
class AccountHistoryDaoImpl(
  __db: RoomDatabase,
) : AccountHistoryDao {
  /**
   * Database handle used by every method; each call passes it to performBlocking, which supplies
   * the connection for that call.
   */
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  /**
   * Created once per DAO and reused by both insert and insertAll.
   */
  private val __insertAdapterOfAccountHistory: EntityInsertAdapter<AccountHistory> = AccountHistoryInsertionAdapter()

  private val __deleteAdapterOfAccountHistory: EntityDeleteOrUpdateAdapter<AccountHistory> = AccountHistoryDeletionAdapter()

  private val __updateAdapterOfAccountHistory: EntityDeleteOrUpdateAdapter<AccountHistory> = AccountHistoryUpdateAdapter()

  /**
   * Returns the SQLite rowid of the new row; because the statement is INSERT OR ABORT, a clash on
   * a unique key throws out of the transaction instead of returning an id.
   */
  open override fun insert(accountHistory: AccountHistory): Long = performBlocking(this.__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfAccountHistory.insertAndReturnId(_connection, accountHistory)
    _result
  }

  /**
   * Inserts every argument inside one transaction and returns the rowids in argument order; an
   * empty call gives an empty list, and an exception on any row ends the whole call.
   */
  open override fun insertAll(vararg accountHistory: AccountHistory): List<Long> = performBlocking(this.__db, false, true) { _connection ->
    val _result: List<Long> = __insertAdapterOfAccountHistory.insertAndReturnIdsList(_connection, accountHistory)
    _result
  }

  /**
   * Matches on accountId only, so the other fields of the passed object play no part; deleting an
   * account that has no row changes nothing and does not throw.
   */
  open override fun delete(account: AccountHistory): Unit = performBlocking(this.__db, false, true) { _connection ->
    __deleteAdapterOfAccountHistory.handle(_connection, account)
  }

  /**
   * Returns the row for accountId, or null when there is none; LIMIT 1 keeps the read to at most
   * one row.
   */
  open override fun findByAccount(accountId: String): AccountHistory? {
    val _sql: String = "SELECT * FROM AccountHistory WHERE accountId = ? LIMIT 1"
    return performBlocking(this.__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, accountId)
        // Column positions are looked up by name before stepping, because SELECT * follows the
        // table's column order; a missing column throws before any row is read.
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _columnIndexOfShouldShowAdvertisingAndNews: Int = getColumnIndexOrThrow(_stmt,
            "shouldShowAdvertisingAndNews")
        val _columnIndexOfIsExtendedListViewEnabled: Int = getColumnIndexOrThrow(_stmt,
            "isExtendedListViewEnabled")
        val _columnIndexOfIsLoadExternalContentEnabled: Int = getColumnIndexOrThrow(_stmt,
            "isLoadExternalContentEnabled")
        val _columnIndexOfSyncIntervalLimitedToMonths: Int = getColumnIndexOrThrow(_stmt,
            "syncIntervalLimitedToMonths")
        val _columnIndexOfAreNotificationsEnabled: Int = getColumnIndexOrThrow(_stmt,
            "areNotificationsEnabled")
        val _columnIndexOfContactSyncEnabled: Int = getColumnIndexOrThrow(_stmt,
            "contactSyncEnabled")
        val _columnIndexOfPersonalSignature: Int = getColumnIndexOrThrow(_stmt,
            "personalSignature")
        val _columnIndexOfRecallEmailEnabled: Int = getColumnIndexOrThrow(_stmt,
            "recallEmailEnabled")
        val _columnIndexOfImageResizeSetting: Int = getColumnIndexOrThrow(_stmt,
            "imageResizeSetting")
        val _result: AccountHistory?
        if (_stmt.step()) {
          val _tmpAccountId: String
          _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
          val _tmpShouldShowAdvertisingAndNews: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfShouldShowAdvertisingAndNews).toInt()
          // Booleans are stored as integers: 0 reads as false and any other value, for example 1
          // or 2, reads as true.
          _tmpShouldShowAdvertisingAndNews = _tmp != 0
          val _tmpIsExtendedListViewEnabled: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsExtendedListViewEnabled).toInt()
          _tmpIsExtendedListViewEnabled = _tmp_1 != 0
          val _tmpIsLoadExternalContentEnabled: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsLoadExternalContentEnabled).toInt()
          _tmpIsLoadExternalContentEnabled = _tmp_2 != 0
          val _tmpSyncIntervalLimitedToMonths: Int?
          if (_stmt.isNull(_columnIndexOfSyncIntervalLimitedToMonths)) {
            _tmpSyncIntervalLimitedToMonths = null
          } else {
            _tmpSyncIntervalLimitedToMonths =
                _stmt.getLong(_columnIndexOfSyncIntervalLimitedToMonths).toInt()
          }
          val _tmpAreNotificationsEnabled: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfAreNotificationsEnabled).toInt()
          _tmpAreNotificationsEnabled = _tmp_3 != 0
          val _tmpContactSyncEnabled: Boolean?
          val _tmp_4: Int?
          if (_stmt.isNull(_columnIndexOfContactSyncEnabled)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfContactSyncEnabled).toInt()
          }
          // Three states are kept: NULL stays null, 0 becomes false and any nonzero value becomes
          // true.
          _tmpContactSyncEnabled = _tmp_4?.let { it != 0 }
          val _tmpPersonalSignature: String?
          if (_stmt.isNull(_columnIndexOfPersonalSignature)) {
            _tmpPersonalSignature = null
          } else {
            _tmpPersonalSignature = _stmt.getText(_columnIndexOfPersonalSignature)
          }
          val _tmpRecallEmailEnabled: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfRecallEmailEnabled).toInt()
          _tmpRecallEmailEnabled = _tmp_5 != 0
          val _tmpImageResizeSetting: Int?
          if (_stmt.isNull(_columnIndexOfImageResizeSetting)) {
            _tmpImageResizeSetting = null
          } else {
            _tmpImageResizeSetting = _stmt.getLong(_columnIndexOfImageResizeSetting).toInt()
          }
          // The arguments follow the same field order that the insert and update binders below use
          // for positions 1 to 10.
          _result = AccountHistory(_tmpAccountId,_tmpShouldShowAdvertisingAndNews,_tmpIsExtendedListViewEnabled,_tmpIsLoadExternalContentEnabled,_tmpSyncIntervalLimitedToMonths,_tmpAreNotificationsEnabled,_tmpContactSyncEnabled,_tmpPersonalSignature,_tmpRecallEmailEnabled,_tmpImageResizeSetting)
        } else {
          _result = null
        }
        _result
      } finally {
        // Closed in finally, so the statement is released even when a column lookup or a read
        // throws.
        _stmt.close()
      }
    }
  }

  /**
   * Returns how many rows the UPDATE changed; when no row has this accountId the result is 0 and
   * no row is created.
   */
  open override fun update(accountHistory: AccountHistory): Int = performBlocking(this.__db, false, true) { _connection ->
    var _result: Int = 0
    _result += __updateAdapterOfAccountHistory.handle(_connection, accountHistory)
    _result
  }

  /**
   * Removes every AccountHistory row inside a write transaction; one step() runs the DELETE, since
   * it yields no rows.
   */
  open override fun clear() {
    val _sql: String = "DELETE FROM AccountHistory"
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
   * Binds the ten columns in the order the INSERT names them; a conflict aborts the statement
   * rather than replacing the existing row.
   */
  private class AccountHistoryInsertionAdapter : EntityInsertAdapter<AccountHistory>() {
    protected override fun createQuery(): String =
        "INSERT OR ABORT INTO `AccountHistory` (`accountId`,`shouldShowAdvertisingAndNews`,`isExtendedListViewEnabled`,`isLoadExternalContentEnabled`,`syncIntervalLimitedToMonths`,`areNotificationsEnabled`,`contactSyncEnabled`,`personalSignature`,`recallEmailEnabled`,`imageResizeSetting`) VALUES (?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: AccountHistory) {
      statement.bindText(1, entity.accountId)
      // true is bound as 1 and false as 0; for example, shouldShowAdvertisingAndNews = true binds
      // 1 at position 2.
      val _tmp: Int = if (entity.shouldShowAdvertisingAndNews) 1 else 0
      statement.bindLong(2, _tmp.toLong())
      val _tmp_1: Int = if (entity.isExtendedListViewEnabled) 1 else 0
      statement.bindLong(3, _tmp_1.toLong())
      val _tmp_2: Int = if (entity.isLoadExternalContentEnabled) 1 else 0
      statement.bindLong(4, _tmp_2.toLong())
      val _tmpSyncIntervalLimitedToMonths: Int? = entity.syncIntervalLimitedToMonths
      if (_tmpSyncIntervalLimitedToMonths == null) {
        statement.bindNull(5)
      } else {
        statement.bindLong(5, _tmpSyncIntervalLimitedToMonths.toLong())
      }
      val _tmp_3: Int = if (entity.areNotificationsEnabled) 1 else 0
      statement.bindLong(6, _tmp_3.toLong())
      val _tmp_4: Int?
      val _tmp_5: Boolean? = entity.contactSyncEnabled
      // contactSyncEnabled has three states: null binds SQL NULL, true binds 1 and false binds 0.
      _tmp_4 = _tmp_5?.let { if (it) 1 else 0 }
      if (_tmp_4 == null) {
        statement.bindNull(7)
      } else {
        statement.bindLong(7, _tmp_4.toLong())
      }
      val _tmpPersonalSignature: String? = entity.personalSignature
      if (_tmpPersonalSignature == null) {
        statement.bindNull(8)
      } else {
        statement.bindText(8, _tmpPersonalSignature)
      }
      val _tmp_6: Int = if (entity.recallEmailEnabled) 1 else 0
      statement.bindLong(9, _tmp_6.toLong())
      val _tmpImageResizeSetting: Int? = entity.imageResizeSetting
      if (_tmpImageResizeSetting == null) {
        statement.bindNull(10)
      } else {
        statement.bindLong(10, _tmpImageResizeSetting.toLong())
      }
    }
  }

  /**
   * Finds the row by accountId alone; handle reports how many rows were removed.
   */
  private class AccountHistoryDeletionAdapter : EntityDeleteOrUpdateAdapter<AccountHistory>() {
    protected override fun createQuery(): String =
        "DELETE FROM `AccountHistory` WHERE `accountId` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: AccountHistory) {
      statement.bindText(1, entity.accountId)
    }
  }

  /**
   * Rewrites all ten columns of the row whose accountId equals the entity's accountId; the key is
   * bound twice, at position 1 for SET and at position 11 for WHERE.
   */
  private class AccountHistoryUpdateAdapter : EntityDeleteOrUpdateAdapter<AccountHistory>() {
    protected override fun createQuery(): String =
        "UPDATE OR ABORT `AccountHistory` SET `accountId` = ?,`shouldShowAdvertisingAndNews` = ?,`isExtendedListViewEnabled` = ?,`isLoadExternalContentEnabled` = ?,`syncIntervalLimitedToMonths` = ?,`areNotificationsEnabled` = ?,`contactSyncEnabled` = ?,`personalSignature` = ?,`recallEmailEnabled` = ?,`imageResizeSetting` = ? WHERE `accountId` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: AccountHistory) {
      statement.bindText(1, entity.accountId)
      val _tmp: Int = if (entity.shouldShowAdvertisingAndNews) 1 else 0
      statement.bindLong(2, _tmp.toLong())
      val _tmp_1: Int = if (entity.isExtendedListViewEnabled) 1 else 0
      statement.bindLong(3, _tmp_1.toLong())
      val _tmp_2: Int = if (entity.isLoadExternalContentEnabled) 1 else 0
      statement.bindLong(4, _tmp_2.toLong())
      val _tmpSyncIntervalLimitedToMonths: Int? = entity.syncIntervalLimitedToMonths
      if (_tmpSyncIntervalLimitedToMonths == null) {
        statement.bindNull(5)
      } else {
        statement.bindLong(5, _tmpSyncIntervalLimitedToMonths.toLong())
      }
      val _tmp_3: Int = if (entity.areNotificationsEnabled) 1 else 0
      statement.bindLong(6, _tmp_3.toLong())
      val _tmp_4: Int?
      val _tmp_5: Boolean? = entity.contactSyncEnabled
      _tmp_4 = _tmp_5?.let { if (it) 1 else 0 }
      if (_tmp_4 == null) {
        statement.bindNull(7)
      } else {
        statement.bindLong(7, _tmp_4.toLong())
      }
      val _tmpPersonalSignature: String? = entity.personalSignature
      if (_tmpPersonalSignature == null) {
        statement.bindNull(8)
      } else {
        statement.bindText(8, _tmpPersonalSignature)
      }
      val _tmp_6: Int = if (entity.recallEmailEnabled) 1 else 0
      statement.bindLong(9, _tmp_6.toLong())
      val _tmpImageResizeSetting: Int? = entity.imageResizeSetting
      if (_tmpImageResizeSetting == null) {
        statement.bindNull(10)
      } else {
        statement.bindLong(10, _tmpImageResizeSetting.toLong())
      }
      // Same value as position 1: the row is found by the entity's current accountId, so this
      // statement never moves a row to a different accountId.
      statement.bindText(11, entity.accountId)
    }
  }

  public companion object {
    /**
     * Empty, because every field here is bound and read as text, an integer or NULL without a
     * converter class.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
