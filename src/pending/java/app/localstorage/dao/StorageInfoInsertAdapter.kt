package app.localstorage.dao

import Z2.i_2

import de.meldalio.mail.localstorage.room.model.StorageInfo

import j3.d_2

internal class StorageInfoInsertAdapter : i_2<StorageInfo>() {
  /**
   * nullif(?, 0) writes an id of 0 as NULL and keeps any other id. For example, id 7 is stored as
   * 7, but id 0 is stored as NULL. OR ABORT fails the statement on a constraint conflict.
   */
  override fun b(): String =
      "INSERT OR ABORT INTO `StorageInfo` (`id`,`accountId`,`usedStorage`,`maximumStorage`,`sizeOfInboxMessages`,`sizeOfSpamMessages`,`sizeOfCustomFolderMessages`,`sizeOfTrashMessages`,`sizeOfDeletedMessages`,`availableStorage`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

  public override fun a(statement: d_2, entity: StorageInfo) {
    statement.s1(1, entity.id)
    statement.m2(2, entity.accountId)
    statement.s1(3, entity.usedStorage)
    statement.s1(4, entity.maximumStorage)
    statement.s1(5, entity.sizeOfInboxMessages)
    statement.s1(6, entity.sizeOfSpamMessages)
    statement.s1(7, entity.sizeOfCustomFolderMessages)
    statement.s1(8, entity.sizeOfTrashMessages)
    statement.s1(9, entity.sizeOfDeletedMessages)
    statement.s1(10, entity.availableStorage)
  }
}
