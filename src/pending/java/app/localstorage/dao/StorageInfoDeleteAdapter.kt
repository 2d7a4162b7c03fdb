package app.localstorage.dao

import Z2.g_2

import de.meldalio.mail.localstorage.room.model.StorageInfo

import j3.d_2

/**
 * Deletes by id alone; every other StorageInfo field is ignored.
 */
internal class StorageInfoDeleteAdapter : g_2<StorageInfo>() {
  override fun b(): String = "DELETE FROM `StorageInfo` WHERE `id` = ?"

  public override fun a(statement: d_2, entity: StorageInfo) {
    statement.s1(1, entity.id)
  }
}
