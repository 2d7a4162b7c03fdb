/*
 * Room update adapter that rewrites every StorageInfo column of the row whose id matches the
 * entity's id.
 */
package app.localstorage.dao

import androidx.room.EntityDeleteOrUpdateAdapter

import de.meldalio.mail.localstorage.room.model.StorageInfo

import androidx.sqlite.SQLiteStatement

internal class StorageInfoUpdateAdapter : EntityDeleteOrUpdateAdapter<StorageInfo>() {
  /**
   * Placeholders 1 to 10 follow the SET list and placeholder 11 is the WHERE key. A constraint
   * conflict aborts the statement.
   */
  override fun createQuery(): String =
      "UPDATE OR ABORT `StorageInfo` SET `id` = ?,`accountId` = ?,`usedStorage` = ?,`maximumStorage` = ?,`sizeOfInboxMessages` = ?,`sizeOfSpamMessages` = ?,`sizeOfCustomFolderMessages` = ?,`sizeOfTrashMessages` = ?,`sizeOfDeletedMessages` = ?,`availableStorage` = ? WHERE `id` = ?"

  public override fun bind(statement: SQLiteStatement, entity: StorageInfo) {
    statement.bindLong(1, entity.id)
    statement.bindText(2, entity.accountId)
    statement.bindLong(3, entity.usedStorage)
    statement.bindLong(4, entity.maximumStorage)
    statement.bindLong(5, entity.sizeOfInboxMessages)
    statement.bindLong(6, entity.sizeOfSpamMessages)
    statement.bindLong(7, entity.sizeOfCustomFolderMessages)
    statement.bindLong(8, entity.sizeOfTrashMessages)
    statement.bindLong(9, entity.sizeOfDeletedMessages)
    statement.bindLong(10, entity.availableStorage)
    // The same id fills both SET and WHERE, so the key cannot change through this adapter. An id
    // with no matching row updates nothing.
    statement.bindLong(11, entity.id)
  }
}
