/*
 * Declares an account's folder operations. The folder list is observed as a Flow, while creating,
 * deleting, reordering, renaming and refreshing folders are suspending calls that each return a
 * LoadResult. The repository is Closeable, so its owner must close it when done.
 */
package mail.sync

import app.loadstate.LoadResult
import de.meldalio.mail.common.AccountId
import kotlinx.coroutines.flow.Flow
import mail.model2.FolderEntity
import java.io.Closeable

interface FolderRepository : Closeable {
    fun observeFolderList(account: AccountId, includeUnsynchronized: Boolean): Flow<List<FolderEntity>>

    suspend fun createNewFolder(accountId: AccountId, name: String): LoadResult<FolderEntity>

    suspend fun deleteFolder(accountId: AccountId, name: String): LoadResult<Boolean>

    /**
     * Unlike the other calls, this takes no AccountId, only the folder entities themselves.
     */
    suspend fun reorderFolders(folders: List<FolderEntity>): LoadResult<Unit>

    suspend fun renameFolder(accountId: AccountId, name: String, newName: String): LoadResult<FolderEntity>

    /** Syncs the account's folder tree from the server; forceRefresh also when it is fresh. */
    suspend fun refreshFolders(accountId: AccountId, forceRefresh: Boolean): LoadResult<Unit>
}
