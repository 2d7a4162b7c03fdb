package unnamed

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import de.meldalio.mail.localstorage.room.model.Mail

/**
 * Deletes by id alone; every other Mail field is ignored.
 */
internal class MailDeleteAdapter : EntityDeleteOrUpdateAdapter<Mail>() {
  override fun createQuery(): String = "DELETE FROM `Mail` WHERE `id` = ?"

  override fun bind(statement: SQLiteStatement, entity: Mail) {
    statement.bindLong(1, entity.id)
  }
}
