/*
 * Room delete adapter that removes the StorageInfo row whose id equals the entity's id. All other
 * fields of the entity are ignored.
 */
package app.localstorage.dao

import androidx.room.EntityDeleteOrUpdateAdapter

import de.meldalio.mail.localstorage.room.model.StorageInfo

import androidx.sqlite.SQLiteStatement

internal class StorageInfoDeleteAdapter : EntityDeleteOrUpdateAdapter<StorageInfo>() {
  override fun createQuery(): String = "DELETE FROM `StorageInfo` WHERE `id` = ?"

  public override fun bind(statement: SQLiteStatement, entity: StorageInfo) {
    statement.bindLong(1, entity.id)
  }
}
