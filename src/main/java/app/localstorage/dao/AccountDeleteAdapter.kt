/*
 * Room delete adapter that removes the Account row whose accountId matches the entity, binding
 * that accountId as text to the only placeholder.
 */
package app.localstorage.dao

import androidx.room.EntityDeleteOrUpdateAdapter

import de.meldalio.mail.localstorage.room.model.Account

import androidx.sqlite.SQLiteStatement

internal class AccountDeleteAdapter : EntityDeleteOrUpdateAdapter<Account>() {
  override fun createQuery(): String = "DELETE FROM `Account` WHERE `accountId` = ?"

  public override fun bind(statement: SQLiteStatement, entity: Account) {
    statement.bindText(1, entity.accountId)
  }
}
