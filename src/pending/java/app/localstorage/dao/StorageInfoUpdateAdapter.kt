package app.localstorage.dao

import Z2.g_2

import de.meldalio.mail.localstorage.room.model.StorageInfo

import j3.d_2

/**
 * Rewrites all ten columns of the row with the entity's id. OR ABORT stops the statement on a
 * constraint conflict.
 */
internal class StorageInfoUpdateAdapter : g_2<StorageInfo>() {
  override fun b(): String =
      "UPDATE OR ABORT `StorageInfo` SET `id` = ?,`accountId` = ?,`usedStorage` = ?,`maximumStorage` = ?,`sizeOfInboxMessages` = ?,`sizeOfSpamMessages` = ?,`sizeOfCustomFolderMessages` = ?,`sizeOfTrashMessages` = ?,`sizeOfDeletedMessages` = ?,`availableStorage` = ? WHERE `id` = ?"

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
    // Index 11 is the WHERE key. It repeats index 1, so the row's id itself never changes.
    statement.s1(11, entity.id)
  }
}
