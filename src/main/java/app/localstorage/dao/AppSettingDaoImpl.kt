/*
 * Stores AppSetting rows (a text name plus optional string, int and boolean values) in the
 * AppSetting table of a Room database and reads them back. Every write runs through
 * performBlocking in a write transaction. getAll reads once on a read-only connection, and
 * getDataSource returns a Flow that reruns the same query whenever the AppSetting table changes.
 * Prepared adapters hold the SQL and binding order for insert, delete, update and upsert. Null
 * fields are bound as SQL NULL, and booleans are stored as 1 or 0 and read back as true for any
 * non-zero value.
 */
package app.localstorage.dao

import androidx.room.util.performBlocking
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase

import androidx.room.coroutines.createFlow

import kotlinx.coroutines.flow.Flow
import de.meldalio.mail.localstorage.room.model.AppSetting

import androidx.room.util.getColumnIndexOrThrow

import androidx.sqlite.SQLiteStatement

import kotlin.reflect.KClass

public class AppSettingDaoImpl(
  private val __db: RoomDatabase,
) : AppSettingDao {
  /**
   * Plain insert adapter. With OR ABORT, a constraint conflict fails the statement with an error
   * instead of replacing the existing row. Parameters 1 to 4 follow the order of the column list.
   */
  private val __insertAdapterOfAppSetting: EntityInsertAdapter<AppSetting> = object : EntityInsertAdapter<AppSetting>() {
    protected override fun createQuery(): String =
        "INSERT OR ABORT INTO `AppSetting` (`name`,`stringValue`,`intValue`,`booleanValue`) VALUES (?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: AppSetting) {
      statement.bindText(1, entity.name)
      val _tmpStringValue: String? = entity.stringValue
      if (_tmpStringValue == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpStringValue)
      }
      val _tmpIntValue: Int? = entity.intValue
      if (_tmpIntValue == null) {
        statement.bindNull(3)
      } else {
        statement.bindLong(3, _tmpIntValue.toLong())
      }
      val _tmpBooleanValue: Boolean? = entity.booleanValue
      // A true Boolean maps to 1 and false maps to 0. A null Boolean stays null, so column 4 gets
      // SQL NULL below.
      val _tmp: Int? = _tmpBooleanValue?.let { if (it) 1 else 0 }
      if (_tmp == null) {
        statement.bindNull(4)
      } else {
        statement.bindLong(4, _tmp.toLong())
      }
    }
  }

  /**
   * Matches rows by name only and ignores the entity's other fields.
   */
  private val __deleteAdapterOfAppSetting: EntityDeleteOrUpdateAdapter<AppSetting> = object : EntityDeleteOrUpdateAdapter<AppSetting>() {
    protected override fun createQuery(): String = "DELETE FROM `AppSetting` WHERE `name` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: AppSetting) {
      statement.bindText(1, entity.name)
    }
  }

  /**
   * The row is found by the entity's current name, which is bound both as the new name (1) and as
   * the WHERE key (5). So this statement cannot rename a setting; it only overwrites the three
   * value columns.
   */
  private val __updateAdapterOfAppSetting: EntityDeleteOrUpdateAdapter<AppSetting> = object : EntityDeleteOrUpdateAdapter<AppSetting>() {
    protected override fun createQuery(): String =
        "UPDATE OR ABORT `AppSetting` SET `name` = ?,`stringValue` = ?,`intValue` = ?,`booleanValue` = ? WHERE `name` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: AppSetting) {
      statement.bindText(1, entity.name)
      val _tmpStringValue: String? = entity.stringValue
      if (_tmpStringValue == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpStringValue)
      }
      val _tmpIntValue: Int? = entity.intValue
      if (_tmpIntValue == null) {
        statement.bindNull(3)
      } else {
        statement.bindLong(3, _tmpIntValue.toLong())
      }
      val _tmpBooleanValue: Boolean? = entity.booleanValue
      val _tmp: Int? = _tmpBooleanValue?.let { if (it) 1 else 0 }
      if (_tmp == null) {
        statement.bindNull(4)
      } else {
        statement.bindLong(4, _tmp.toLong())
      }
      // Parameter 5 fills the WHERE clause. Left unbound it would be NULL, and name = NULL matches
      // no row.
      statement.bindText(5, entity.name)
    }
  }

  /**
   * EntityUpsertAdapter first runs the insert below. If that fails on a unique-constraint
   * conflict, it runs the update instead. So one call either adds a new setting or overwrites the
   * one with the same name.
   */
  private val __upsertAdapterOfAppSetting: EntityUpsertAdapter<AppSetting> = EntityUpsertAdapter<AppSetting>(object : EntityInsertAdapter<AppSetting>() {
    protected override fun createQuery(): String =
        "INSERT INTO `AppSetting` (`name`,`stringValue`,`intValue`,`booleanValue`) VALUES (?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: AppSetting) {
      statement.bindText(1, entity.name)
      val _tmpStringValue: String? = entity.stringValue
      if (_tmpStringValue == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpStringValue)
      }
      val _tmpIntValue: Int? = entity.intValue
      if (_tmpIntValue == null) {
        statement.bindNull(3)
      } else {
        statement.bindLong(3, _tmpIntValue.toLong())
      }
      val _tmpBooleanValue: Boolean? = entity.booleanValue
      val _tmp: Int? = _tmpBooleanValue?.let { if (it) 1 else 0 }
      if (_tmp == null) {
        statement.bindNull(4)
      } else {
        statement.bindLong(4, _tmp.toLong())
      }
    }
  }, object : EntityDeleteOrUpdateAdapter<AppSetting>() {
    // Update half of the upsert. It runs only after the insert conflicts and is keyed by name,
    // like the standalone update adapter.
    protected override fun createQuery(): String =
        "UPDATE `AppSetting` SET `name` = ?,`stringValue` = ?,`intValue` = ?,`booleanValue` = ? WHERE `name` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: AppSetting) {
      statement.bindText(1, entity.name)
      val _tmpStringValue: String? = entity.stringValue
      if (_tmpStringValue == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpStringValue)
      }
      val _tmpIntValue: Int? = entity.intValue
      if (_tmpIntValue == null) {
        statement.bindNull(3)
      } else {
        statement.bindLong(3, _tmpIntValue.toLong())
      }
      val _tmpBooleanValue: Boolean? = entity.booleanValue
      val _tmp: Int? = _tmpBooleanValue?.let { if (it) 1 else 0 }
      if (_tmp == null) {
        statement.bindNull(4)
      } else {
        statement.bindLong(4, _tmp.toLong())
      }
      statement.bindText(5, entity.name)
    }
  })

  /**
   * Removes every row whose name differs from excludedName, keeping at most that one setting.
   * Example: rows a, b and c with excludedName b leave only b. If no row has that name, the table
   * is emptied.
   */
  public override fun deleteByKey(excludedName: String) {
    performBlocking(__db, false, true) _action@ { _connection ->
      val _sql: String = "DELETE FROM AppSetting WHERE name != ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, excludedName)
        // step executes the DELETE. It yields no result rows, so its return value is not used.
        _stmt.step()
      } finally {
        // Closing in finally releases the prepared statement even when binding or stepping throws.
        _stmt.close()
      }
    }
  }

  /**
   * Removes the row with exactly this name. If no row matches, nothing changes and no error is
   * raised.
   */
  public override fun deleteByName(name: String) {
    performBlocking(__db, false, true) _action@ { _connection ->
      val _sql: String = "DELETE FROM AppSetting WHERE name = ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, name)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Nothing runs until the Flow is collected. The block then runs again each time Room reports a
   * change to the AppSetting table, and each run emits a complete new list. The false flag means
   * the read is not wrapped in a transaction.
   */
  public override fun getDataSource(): Flow<List<AppSetting>> {
    val _sql: String = "SELECT * FROM AppSetting"
    return createFlow(__db, false, arrayOf("AppSetting")) _action@ { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once per query rather than once per row.
        // getColumnIndexOrThrow throws if the result lacks one of these columns.
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfStringValue: Int = getColumnIndexOrThrow(_stmt, "stringValue")
        val _columnIndexOfIntValue: Int = getColumnIndexOrThrow(_stmt, "intValue")
        val _columnIndexOfBooleanValue: Int = getColumnIndexOrThrow(_stmt, "booleanValue")
        val _result: kotlin.collections.MutableList<AppSetting> = kotlin.collections.ArrayList<AppSetting>()
        while (_stmt.step()) {
          val _item: AppSetting
          val _tmpName: String
          // name is read without a null check, so this mapping relies on the column never holding
          // NULL.
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpStringValue: String?
          if (_stmt.isNull(_columnIndexOfStringValue)) {
            _tmpStringValue = null
          } else {
            _tmpStringValue = _stmt.getText(_columnIndexOfStringValue)
          }
          val _tmpIntValue: Int?
          if (_stmt.isNull(_columnIndexOfIntValue)) {
            _tmpIntValue = null
          } else {
            // The stored integer is read as a 64-bit value and narrowed with toInt.
            _tmpIntValue = _stmt.getLong(_columnIndexOfIntValue).toInt()
          }
          val _tmpBooleanValue: Boolean?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfBooleanValue)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfBooleanValue).toInt()
          }
          // Any non-zero stored value becomes true, so both 1 and 2 give true. 0 gives false and
          // NULL stays null.
          _tmpBooleanValue = _tmp?.let { it != 0 }
          _item = AppSetting(_tmpName,_tmpStringValue,_tmpIntValue,_tmpBooleanValue)
          _result.add(_item)
        }
        // An empty table yields an empty list, not null.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same row mapping as getDataSource but runs once and blocks the caller. The flags
   * request a read-only connection without a transaction. The result is a new ArrayList, so
   * changing it does not touch the database.
   */
  public override fun getAll(): MutableList<AppSetting> {
    val _sql: String = "SELECT * FROM AppSetting"
    return performBlocking(__db, true, false) _action@ { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfStringValue: Int = getColumnIndexOrThrow(_stmt, "stringValue")
        val _columnIndexOfIntValue: Int = getColumnIndexOrThrow(_stmt, "intValue")
        val _columnIndexOfBooleanValue: Int = getColumnIndexOrThrow(_stmt, "booleanValue")
        val _result: kotlin.collections.MutableList<AppSetting> = kotlin.collections.ArrayList<AppSetting>()
        while (_stmt.step()) {
          val _item: AppSetting
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpStringValue: String?
          if (_stmt.isNull(_columnIndexOfStringValue)) {
            _tmpStringValue = null
          } else {
            _tmpStringValue = _stmt.getText(_columnIndexOfStringValue)
          }
          val _tmpIntValue: Int?
          if (_stmt.isNull(_columnIndexOfIntValue)) {
            _tmpIntValue = null
          } else {
            _tmpIntValue = _stmt.getLong(_columnIndexOfIntValue).toInt()
          }
          val _tmpBooleanValue: Boolean?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfBooleanValue)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfBooleanValue).toInt()
          }
          _tmpBooleanValue = _tmp?.let { it != 0 }
          _item = AppSetting(_tmpName,_tmpStringValue,_tmpIntValue,_tmpBooleanValue)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * All entities are inserted inside one write transaction. With OR ABORT, a conflicting entity
   * throws, the transaction is rolled back, and no part of the batch is kept. The returned list
   * holds the new row IDs in argument order.
   */
  public override fun insertAll(vararg appSetting: AppSetting): List<Long> = performBlocking(__db, false, true) _action@ { _connection ->
    __insertAdapterOfAppSetting.insertAndReturnIdsList(_connection, appSetting)
  }

  /**
   * Despite its name, this goes through the upsert adapter. An existing setting with the same name
   * is therefore updated rather than raising an error, and no row ID is returned.
   */
  public override fun insert(appSetting: AppSetting): Unit = performBlocking(__db, false, true) _action@ { _connection ->
    __upsertAdapterOfAppSetting.upsert(_connection, appSetting)
  }

  public companion object {
    // This DAO needs no type converters.
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
