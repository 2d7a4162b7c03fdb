/*
 * Room insert adapter that writes all ten StorageInfo columns, binding them in the same order as
 * the column list in the INSERT.
 */
package app.localstorage.dao

import androidx.room.EntityInsertAdapter

import de.meldalio.mail.localstorage.room.model.StorageInfo

import androidx.sqlite.SQLiteStatement

internal class StorageInfoInsertAdapter : EntityInsertAdapter<StorageInfo>() {
  /**
   * nullif(?, 0) turns an id of 0 into NULL, so an unsaved entity does not store 0 as its key,
   * while an id of 7 stays 7. OR ABORT makes a conflicting row fail the statement with an
   * exception.
   */
  override fun createQuery(): String =
      "INSERT OR ABORT INTO `StorageInfo` (`id`,`accountId`,`usedStorage`,`maximumStorage`,`sizeOfInboxMessages`,`sizeOfSpamMessages`,`sizeOfCustomFolderMessages`,`sizeOfTrashMessages`,`sizeOfDeletedMessages`,`availableStorage`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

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
  }
}
