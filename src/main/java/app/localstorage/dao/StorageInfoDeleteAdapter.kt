package app.localstorage.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

import de.meldalio.mail.localstorage.room.model.StorageInfo

/**
 * Deletes by id alone; every other StorageInfo field is ignored.
 */
internal class StorageInfoDeleteAdapter : EntityDeleteOrUpdateAdapter<StorageInfo>() {
  override fun createQuery(): String = "DELETE FROM `StorageInfo` WHERE `id` = ?"

  public override fun bind(statement: SQLiteStatement, entity: StorageInfo) {
    statement.bindLong(1, entity.id)
  }
}
