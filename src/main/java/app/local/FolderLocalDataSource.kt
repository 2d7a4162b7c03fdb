package app.local

import app.loadstate.LoadResult
import de.meldalio.mail.common.AccountId
import kotlinx.coroutines.flow.Flow
import mail.model2.FolderEntity
import java.io.Closeable

/**
 * The local copy of an account's folder tree, as the folder repository reads and writes it.
 */
interface FolderLocalDataSource : Closeable {

    fun observeFolders(accountId: AccountId): Flow<List<FolderEntity>>

    /** Success carries true when a folder of that name already exists locally. */
    suspend fun createFolder(accountId: AccountId, name: String): LoadResult<Boolean>

    suspend fun deleteFolder(accountId: AccountId, name: String): LoadResult<Boolean>

    /** Stores a folder that the server created. */
    suspend fun saveFolder(accountId: AccountId, folder: FolderEntity): LoadResult<FolderEntity>

    /** Replaces the folder stored under name with the renamed one. */
    suspend fun updateFolder(accountId: AccountId, name: String, folder: FolderEntity): LoadResult<FolderEntity>

    suspend fun deleteFolders(folders: List<FolderEntity>): LoadResult<Unit>
}
