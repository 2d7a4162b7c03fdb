package app.localstorage.dao

import Z2.g_2

import de.meldalio.mail.localstorage.room.model.Account

import j3.d_2

/**
 * Deletes by accountId alone; every other Account field is ignored.
 */
internal class AccountDeleteAdapter : g_2<Account>() {
  override fun b(): String = "DELETE FROM `Account` WHERE `accountId` = ?"

  public override fun a(statement: d_2, entity: Account) {
    statement.m2(1, entity.accountId)
  }
}
