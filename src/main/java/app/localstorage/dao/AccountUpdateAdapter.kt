/*
 * Binds an UpdateAccountHistory into an UPDATE of the Account table, overwriting the ten listed
 * columns of the row whose accountId matches. Booleans are stored as 1 or 0 and nullable values as
 * SQL NULL. Room's base adapter prepares the SQL from createQuery and calls bind for each entity
 * it handles.
 */
package app.localstorage.dao

import androidx.room.EntityDeleteOrUpdateAdapter

import de.meldalio.mail.localstorage.room.model.UpdateAccountHistory

import androidx.sqlite.SQLiteStatement

internal class AccountUpdateAdapter : EntityDeleteOrUpdateAdapter<UpdateAccountHistory>() {
  /**
   * Placeholders 1 to 10 fill the SET list in column order and placeholder 11 is the WHERE key.
   * Both key slots get the same accountId, so the key itself never changes through this adapter.
   */
  override fun createQuery(): String =
      "UPDATE OR ABORT `Account` SET `accountId` = ?,`shouldShowAdvertisingAndNews` = ?,`isExtendedListViewEnabled` = ?,`isLoadExternalContentEnabled` = ?,`syncIntervalLimitedToMonths` = ?,`areNotificationsEnabled` = ?,`contactSyncEnabled` = ?,`personalSignature` = ?,`recallEmailEnabled` = ?,`imageResizeSetting` = ? WHERE `accountId` = ?"

  public override fun bind(statement: SQLiteStatement, entity: UpdateAccountHistory) {
    statement.bindText(1, entity.accountId)
    val _tmp: Int = if (entity.shouldShowAdvertisingAndNews) 1 else 0
    statement.bindLong(2, _tmp.toLong())
    val _tmp_1: Int = if (entity.isExtendedListViewEnabled) 1 else 0
    statement.bindLong(3, _tmp_1.toLong())
    val _tmp_2: Int = if (entity.isLoadExternalContentEnabled) 1 else 0
    statement.bindLong(4, _tmp_2.toLong())
    // A null value binds NULL and clears the stored value, e.g. null gives NULL while 3 gives 3.
    val _tmpUtype: Int? = entity.syncIntervalLimitedToMonths
    if (_tmpUtype == null) {
      statement.bindNull(5)
    } else {
      statement.bindLong(5, _tmpUtype.toLong())
    }
    val _tmp_3: Int = if (entity.areNotificationsEnabled) 1 else 0
    statement.bindLong(6, _tmp_3.toLong())
    val _tmpBoolean: Boolean? = entity.contactSyncEnabled
    // contactSyncEnabled has three states: null binds NULL, true binds 1 and false binds 0.
    val _tmpBoolean_1: Int? = _tmpBoolean?.let { __boolean_1 ->
      val _tmp_4: Int = if (__boolean_1) 1 else 0
      _tmp_4
    }
    if (_tmpBoolean_1 == null) {
      statement.bindNull(7)
    } else {
      statement.bindLong(7, _tmpBoolean_1.toLong())
    }
    val _tmpString: String? = entity.personalSignature
    if (_tmpString == null) {
      statement.bindNull(8)
    } else {
      statement.bindText(8, _tmpString)
    }
    val _tmp_5: Int = if (entity.recallEmailEnabled) 1 else 0
    statement.bindLong(9, _tmp_5.toLong())
    val _tmpUtype_1: Int? = entity.imageResizeSetting
    if (_tmpUtype_1 == null) {
      statement.bindNull(10)
    } else {
      statement.bindLong(10, _tmpUtype_1.toLong())
    }
    // This is the same value as placeholder 1. It selects the row, so an unknown accountId updates
    // nothing.
    statement.bindText(11, entity.accountId)
  }
}
