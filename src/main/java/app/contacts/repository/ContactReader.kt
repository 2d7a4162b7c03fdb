/*
 * Declares suspending contact lookups by account, by account and key, or over all contacts, plus a
 * per-account address check.
 */
package app.contacts.repository

import app.loadstate.LoadResult
import de.meldalio.mail.common.AccountId
import mail.model2.ContactEntity
import java.io.Closeable

interface ContactReader : Closeable {
    /**
     * Only this lookup returns a typed LoadResult; the others return Any?.
     */
    suspend fun findByAccount(account: String): LoadResult<ContactEntity>

    suspend fun findByKey(account: String, key: String): Any?

    suspend fun isEMIGAddress(accountId: AccountId, address: String): Any?

    suspend fun findAll(): Any?
}
