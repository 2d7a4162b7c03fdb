/*
 * Reads and writes the Interaction table of a Room database, where each row is an id, a type, a
 * subject and a non-null instant. The constructor keeps the database and builds the statement
 * adapters. insert, insertAll and update run those adapters through performBlocking in a writable
 * transaction, while the lookups run read-only outside one. Every read maps rows the same way: it
 * finds columns by name, turns the instant back through the shared Converters instance, and makes
 * the whole call throw if a row's instant comes back null. getPagingSource is the one live query;
 * it returns a Flow that Room re-runs whenever the Interaction table changes.
 */
package app.localstorage.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import de.meldalio.mail.localstorage.room.Converters
import de.meldalio.mail.localstorage.room.model.Interaction
import java.util.Date
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Data access object for the [Interaction] table.
 */
class InteractionDaoImpl : InteractionDao {
  /**
   * One converter instance, shared by every bind and every read, turns a Date into the Long kept
   * in the instant column and back. Whenever it yields null, that null is bound as SQL NULL.
   */
  private val __converters: Converters = Converters()
  /**
   * The database every method runs on. It is set once in the constructor and never replaced.
   */
  private val __db: RoomDatabase
  /**
   * Uses INSERT OR ABORT with nullif(?, 0) on the id, so an entity with id 0 is written with NULL
   * in that column and any other id is written as given.
   */
  private val __insertionAdapterOfInteraction: EntityInsertAdapter<Interaction>
  /**
   * Matches rows by id alone, so the other fields of the entity passed in do not change which row
   * is deleted.
   */
  private val __deletionAdapterOfInteraction: EntityDeleteOrUpdateAdapter<Interaction>
  private val __updateAdapterOfInteraction: EntityDeleteOrUpdateAdapter<Interaction>
  /**
   * Room's upsert pair: it tries the insert first and, when that fails on a unique constraint,
   * runs the update by id instead.
   */
  private val __upsertionAdapterOfInteraction: EntityUpsertAdapter<Interaction>

  /**
   * Delete all [Interaction] entries.
   */
  override fun clear(): Unit {
    // Removes every row, whatever its type. Like every write here, it runs writable and in a
    // transaction, which is what the false and true flags of performBlocking select.
    val _sql: String = "DELETE FROM Interaction"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // Closing in finally releases the prepared statement even when step throws, and every method
      // here follows this pattern.
      try {
        // A DELETE yields no rows, so a single step runs it to completion.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Get a Flow of up to one [Interaction] entry, the newest one whose instant is after [after].
   *
   * @param after The [Interaction]'s instant must be after this date.
   * @return the flow containing up to one Interaction, null otherwise
   */
  override fun getPagingSource(after: Date): Flow<Interaction?> {
    // The comparison is strict, so a row whose instant equals after is left out, and only the
    // newest of the later rows is kept. For example, instants 5, 7 and 9 with after at 5 give the
    // row at 9.
    val _sql: String = "SELECT * FROM Interaction WHERE instant > ? ORDER BY instant DESC LIMIT 1"
    // The query runs without a transaction. Room runs the block again and emits again each time a
    // write touches the Interaction table, so collectors receive the current newest entry, or null
    // once none is later than after.
    return createFlow(__db, false, arrayOf("Interaction")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _tmp: Long? = __converters.dateToTimestamp(after)
        // If the converter yields null, the bound NULL makes instant > NULL never true, so the
        // flow emits null.
        if (_tmp == null) {
          _stmt.bindNull(1)
        } else {
          _stmt.bindLong(1, _tmp)
        }
        // Columns are looked up by name because the query is SELECT *. A missing column throws
        // before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "subject")
        val _columnIndexOfInstant: Int = getColumnIndexOrThrow(_stmt, "instant")
        val _result: Interaction?
        if (_stmt.step()) {
          val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
          val _tmpType: String = _stmt.getText(_columnIndexOfType)
          val _tmpSubject: String = _stmt.getText(_columnIndexOfSubject)
          val _tmp_1: Long?
          if (_stmt.isNull(_columnIndexOfInstant)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfInstant)
          }
          val _tmpInstant: Date? = __converters.timestampToDate(_tmp_1)
          // The column may hold NULL, but Interaction needs a Date. Such a row therefore fails the
          // whole query rather than being skipped.
          if (_tmpInstant == null) {
            throw IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _result = Interaction(_tmpId,_tmpType,_tmpSubject,_tmpInstant)
          }
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Delete the `MAIL` [Interaction] entries whose subject references no entry of the Mail table.
   */
  override fun removeOrphanMailInteractions(): Unit {
    // Only MAIL rows are checked. A MAIL row whose subject equals the id of some Mail row stays,
    // and one whose mail is gone is deleted. Rows of other types stay whatever their subject
    // holds.
    val _sql: String = "DELETE FROM Interaction WHERE type = 'MAIL' AND subject NOT IN (SELECT id FROM Mail)"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Find the [Interaction] entry that is represented by the specified combination of type and subject.
   *
   * @param type The interaction type to search for.
   * @param subject The concerned subject.
   * @return The entry if found, null otherwise.
   */
  override fun findByTypeAndSubject(
    type: String,
    subject: String
  ): Interaction? {
    val _sql: String = "SELECT * FROM Interaction WHERE type = ? AND subject = ?"
    // Read-only and outside a transaction (true, false), the reverse of the write methods.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, type)
        _stmt.bindText(2, subject)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "subject")
        val _columnIndexOfInstant: Int = getColumnIndexOrThrow(_stmt, "instant")
        val _result: Interaction?
        if (_stmt.step()) {
          val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
          val _tmpType: String = _stmt.getText(_columnIndexOfType)
          val _tmpSubject: String = _stmt.getText(_columnIndexOfSubject)
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfInstant)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfInstant)
          }
          val _tmpInstant: Date? = __converters.timestampToDate(_tmp)
          if (_tmpInstant == null) {
            throw IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _result = Interaction(_tmpId,_tmpType,_tmpSubject,_tmpInstant)
          }
        } else {
          // A lookup with no match gives null rather than throwing.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Find the [Interaction] entries that match one of the two specified interaction types.
   *
   * @param type An interaction type to search for.
   * @param otherType Another interaction type to search for.
   * @return The matching entries in descending order of `instant`.
   */
  override fun findByTypes(
    type: String,
    otherType: String
  ): List<Interaction> {
    // Both types are bound as given, so passing the same value twice matches just that one type.
    // The rows come newest first.
    val _sql: String = "SELECT * FROM Interaction WHERE type = ? OR type = ? ORDER BY instant DESC"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, type)
        _stmt.bindText(2, otherType)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "subject")
        val _columnIndexOfInstant: Int = getColumnIndexOrThrow(_stmt, "instant")
        val _result: MutableList<Interaction> = mutableListOf()
        // Steps until the result runs out. An empty result gives an empty list, never null, and a
        // row with a null instant aborts the whole list.
        while (_stmt.step()) {
          val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
          val _tmpType: String = _stmt.getText(_columnIndexOfType)
          val _tmpSubject: String = _stmt.getText(_columnIndexOfSubject)
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfInstant)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfInstant)
          }
          val _tmpInstant: Date? = __converters.timestampToDate(_tmp)
          if (_tmpInstant == null) {
            throw IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.")
          }
          _result.add(Interaction(_tmpId,_tmpType,_tmpSubject,_tmpInstant))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Find the `MAIL` [Interaction] entries whose instant is before [gracePeriodInstant].
   *
   * @param gracePeriodInstant The [Interaction]'s instant must be before this date.
   * @return result list of interactions
   */
  override fun getAllBefore(gracePeriodInstant: Date): List<Interaction> {
    // Fixed to MAIL rows and strict: with the grace instant converted to 100, rows at 99 are
    // returned and rows at 100 are not.
    val _sql: String = "SELECT * FROM Interaction WHERE type = 'MAIL' AND instant < ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _tmp: Long? = __converters.dateToTimestamp(gracePeriodInstant)
        if (_tmp == null) {
          _stmt.bindNull(1)
        } else {
          _stmt.bindLong(1, _tmp)
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "subject")
        val _columnIndexOfInstant: Int = getColumnIndexOrThrow(_stmt, "instant")
        val _result: MutableList<Interaction> = mutableListOf()
        while (_stmt.step()) {
          val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
          val _tmpType: String = _stmt.getText(_columnIndexOfType)
          val _tmpSubject: String = _stmt.getText(_columnIndexOfSubject)
          val _tmp_1: Long?
          if (_stmt.isNull(_columnIndexOfInstant)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfInstant)
          }
          val _tmpInstant: Date? = __converters.timestampToDate(_tmp_1)
          if (_tmpInstant == null) {
            throw IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.")
          }
          _result.add(Interaction(_tmpId,_tmpType,_tmpSubject,_tmpInstant))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Find the [Interaction] entries whose instant is after [after].
   *
   * @param after The [Interaction]'s instant must be after this date.
   * @return result list of interactions
   */
  override fun getAllAfter(after: Date): List<Interaction> {
    // Unlike getPagingSource, this returns every later row of any type, in no set order, once
    // rather than as a flow.
    val _sql: String = "SELECT * FROM Interaction WHERE instant > ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _tmp: Long? = __converters.dateToTimestamp(after)
        if (_tmp == null) {
          _stmt.bindNull(1)
        } else {
          _stmt.bindLong(1, _tmp)
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "subject")
        val _columnIndexOfInstant: Int = getColumnIndexOrThrow(_stmt, "instant")
        val _result: MutableList<Interaction> = mutableListOf()
        while (_stmt.step()) {
          val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
          val _tmpType: String = _stmt.getText(_columnIndexOfType)
          val _tmpSubject: String = _stmt.getText(_columnIndexOfSubject)
          val _tmp_1: Long?
          if (_stmt.isNull(_columnIndexOfInstant)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfInstant)
          }
          val _tmpInstant: Date? = __converters.timestampToDate(_tmp_1)
          if (_tmpInstant == null) {
            throw IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.")
          }
          _result.add(Interaction(_tmpId,_tmpType,_tmpSubject,_tmpInstant))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Creates the adapters used for writing [Interaction] entries.
   *
   * @param __db The Room database the entries are stored in.
   */
  constructor(__db: RoomDatabase) {
    this.__db = __db
    this.__insertionAdapterOfInteraction = object : EntityInsertAdapter<Interaction>() {
      override fun createQuery(): String = "INSERT OR ABORT INTO `Interaction` (`id`,`type`,`subject`,`instant`) VALUES (nullif(?, 0),?,?,?)"

      // Values bind in the order of the placeholders: id, type, subject, then the converted
      // instant.
      override fun bind(statement: SQLiteStatement, entity: Interaction) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.type)
        statement.bindText(3, entity.subject)
        val _tmp: Long? = __converters.dateToTimestamp(entity.instant)
        if (_tmp == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmp)
        }
      }
    }
    this.__deletionAdapterOfInteraction = object : EntityDeleteOrUpdateAdapter<Interaction>() {
      override fun createQuery(): String = "DELETE FROM `Interaction` WHERE `id` = ?"

      // Only the id is bound, so the rest of the entity does not affect which row is removed.
      override fun bind(statement: SQLiteStatement, entity: Interaction) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfInteraction = object : EntityDeleteOrUpdateAdapter<Interaction>() {
      // The id is bound twice, once as the new value and once in WHERE, so the matched row keeps
      // its id. OR ABORT stops the statement on a constraint conflict, and a missing id updates
      // zero rows.
      override fun createQuery(): String = "UPDATE OR ABORT `Interaction` SET `id` = ?,`type` = ?,`subject` = ?,`instant` = ? WHERE `id` = ?"

      override fun bind(statement: SQLiteStatement, entity: Interaction) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.type)
        statement.bindText(3, entity.subject)
        val _tmp: Long? = __converters.dateToTimestamp(entity.instant)
        if (_tmp == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmp)
        }
        statement.bindLong(5, entity.id)
      }
    }
    this.__upsertionAdapterOfInteraction = EntityUpsertAdapter<Interaction>(
      object : EntityInsertAdapter<Interaction>() {
        override fun createQuery(): String = "INSERT INTO `Interaction` (`id`,`type`,`subject`,`instant`) VALUES (nullif(?, 0),?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: Interaction) {
          statement.bindLong(1, entity.id)
          statement.bindText(2, entity.type)
          statement.bindText(3, entity.subject)
          val _tmp: Long? = __converters.dateToTimestamp(entity.instant)
          if (_tmp == null) {
            statement.bindNull(4)
          } else {
            statement.bindLong(4, _tmp)
          }
        }
      },
      object : EntityDeleteOrUpdateAdapter<Interaction>() {
        // A plain UPDATE by id without OR ABORT, used as the upsert's fallback after the insert
        // above meets an existing key.
        override fun createQuery(): String = "UPDATE `Interaction` SET `id` = ?,`type` = ?,`subject` = ?,`instant` = ? WHERE `id` = ?"

        override fun bind(statement: SQLiteStatement, entity: Interaction) {
          statement.bindLong(1, entity.id)
          statement.bindText(2, entity.type)
          statement.bindText(3, entity.subject)
          val _tmp: Long? = __converters.dateToTimestamp(entity.instant)
          if (_tmp == null) {
            statement.bindNull(4)
          } else {
            statement.bindLong(4, _tmp)
          }
          statement.bindLong(5, entity.id)
        }
      }
    )
  }

  /**
   * Insert a single [Interaction] entry; a conflict aborts the insertion.
   *
   * @param interaction The entry to insert. If its id is zero, SQLite assigns a new one.
   * @return The row ID of the inserted entry.
   */
  override fun insert(interaction: Interaction): Long = performBlocking(__db, false, true) { _connection ->
    __insertionAdapterOfInteraction.insertAndReturnId(_connection, interaction)}

  /**
   * Update an [Interaction] entry of the database.
   *
   * @param interaction The entry to update, matched by its id.
   * @return The number of updated entries.
   */
  override fun update(interaction: Interaction): Int = performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfInteraction.handle(_connection, interaction)}

  /**
   * Insert multiple [Interaction] entries; a conflict aborts the insertion.
   *
   * @param interaction The entries to insert.
   * @return The row IDs of the inserted entries.
   */
  override fun insertAll(vararg interaction: Interaction): List<Long> = performBlocking(__db, false, true) { _connection ->
    __insertionAdapterOfInteraction.insertAndReturnIdsList(_connection, interaction)}

  companion object {
    /**
     * Room asks for the converters it must supply to this object. The list is empty because
     * __converters is created inside the class.
     */
    fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
