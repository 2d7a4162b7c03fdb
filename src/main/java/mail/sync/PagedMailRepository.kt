/*
 * Declares a closeable mail source that offers a flow of load results for each request and a
 * suspending page fetch per account.
 */
package mail.sync

import app.loadstate.LoadResult
import de.meldalio.mail.common.AccountId
import kotlinx.coroutines.flow.Flow
import java.io.Closeable

interface PagedMailRepository : Closeable {
    fun observeMailsFor(mailSyncRequest: RepositoryRequest): Flow<LoadResult<*>>

    suspend fun fetchMailPage(accountId: AccountId, resolveContacts: Boolean, offset: Int): LoadResult<Unit>
}
