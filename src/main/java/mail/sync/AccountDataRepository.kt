/*
 * Reads all accounts once as a LoadResult, or observes them through an untyped Flow.
 */
package mail.sync

import app.loadstate.LoadResult
import kotlinx.coroutines.flow.Flow
import mail.model2.AccountEntity
import java.io.Closeable

interface AccountDataRepository : Closeable {
    fun observeAccounts(): Flow<*>

    suspend fun getAccounts(): LoadResult<List<AccountEntity>>
}
