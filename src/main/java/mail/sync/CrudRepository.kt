package mail.sync

import app.loadstate.LoadResult
import de.meldalio.mail.common.AccountId
import mail.model2.HasId
import java.io.Closeable

/**
 * Every method suspends; implementers hold a resource that close releases. The member names are
 * not what they do: loadAccountSettings inserts, getAccountById reads an account's item,
 * getAllAccounts reads all items, saveAccountSettings updates and getAccountByAddress deletes by id.
 */
interface CrudRepository<T : HasId> : Closeable {
    suspend fun loadAccountSettings(accountId: T): LoadResult<Unit>

    suspend fun getAccountById(accountId: AccountId): LoadResult<T>

    suspend fun getAllAccounts(): LoadResult<List<T>>

    suspend fun saveAccountSettings(accountSettings: T): LoadResult<Unit>

    suspend fun getAccountByAddress(email: String): LoadResult<Unit>
}
