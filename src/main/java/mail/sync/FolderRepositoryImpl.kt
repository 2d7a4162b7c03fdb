/*
 * Coordinates folder operations for a mail account between a remote folder API and a local folder
 * store, and reports each outcome as a LoadResult. Creates and renames first check the local store
 * for a clashing path, then call the remote API and, on success, write the returned entity
 * locally. Deletes go to the remote API first and fall back to the local copy when that call
 * fails. Renames and refreshes queue a background folder list load instead of reloading directly,
 * while reads come from the local store's flow.
 */
package mail.sync

import app.loadstate.LoadResult
import account3.FolderRepository as FolderLocalDataSource
import app.migration2.BackgroundWorkManager
import app.remote.FolderApi
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.common.exceptions.FolderAlreadyExistsException
import de.meldalio.mail.common.exceptions.TelekomGeneralException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import mail.model2.FolderEntity

/**
 * Operations wrapped in withContext(ioDispatcher) run their local and remote calls on that
 * dispatcher. The private helpers run in the caller's context, which is that dispatcher when they
 * are reached from createNewFolder or renameFolder.
 */
class FolderRepositoryImpl(
    private val ioDispatcher: CoroutineDispatcher,
    private val localDataSource: FolderLocalDataSource,
    private val remoteDataSource: FolderApi,
    private val backgroundWorkManager: BackgroundWorkManager
):FolderRepository {
    override fun observeFolderList(account: AccountId, includeUnsynchronized: Boolean): Flow<List<FolderEntity>> {
      // Any emission that is not Success, such as a loading or error state, becomes an empty list,
      // so collectors see no folders rather than a failure.
      return (localDataSource.observeFolders(account) as Flow<LoadResult<List<FolderEntity>>>).map { (it as? LoadResult.Success)?.data.orEmpty() }
    }

    override fun close() {
        localDataSource.close()
    }

    override suspend fun createNewFolder(accountId: AccountId, name: String): LoadResult<FolderEntity> = withContext(ioDispatcher)
    {

        // Success carries true when the folder already exists locally
        val check= async { localDataSource.createFolder(accountId,name) as LoadResult<Boolean> }
        val exists= check.await()
        when (exists) {
            is LoadResult.Success -> {
                return@withContext if (exists.data)  {
                    LoadResult.Error(FolderAlreadyExistsException())
                }else {
                    // Only a false check leads to the remote create, and a non-Success check never
                    // reaches the remote API.
                    createFolderAndStore(accountId,name)
                }
            }

            else -> return@withContext LoadResult.Error(TelekomGeneralException())
        }
    }

    override suspend fun deleteFolder(accountId: AccountId, name: String): LoadResult<Boolean> = withContext(ioDispatcher){
      // The remote delete decides the path. On Success, the local delete's result is returned as
      // is, so a local failure still surfaces after a remote success.
      when(val result = remoteDataSource.deleteFolder(accountId, name) as LoadResult<*>) {
          is LoadResult.Success ->{
             return@withContext  localDataSource.deleteFolder(accountId,name) as LoadResult<Boolean>
          }
          else -> {

              // Remote deletion failed: fall back to the local copy if it exists
              val folderExists= async { localDataSource.createFolder(accountId,name) as LoadResult<Boolean> }
              when (val exists= folderExists.await()) {
                  is LoadResult.Success -> {
                      return@withContext if (exists.data)  {
                          localDataSource.deleteFolder(accountId,name) as LoadResult<Boolean>
                      }else {
                          LoadResult.Error(TelekomGeneralException())
                      }
                  }

                  is LoadResult.Error -> return@withContext LoadResult.Error(exists.exception)
                  else -> return@withContext LoadResult.Error(TelekomGeneralException())
              }

          }
      }
    }

    private suspend fun createFolderAndStore(accountId: AccountId, name: String): LoadResult<FolderEntity> {
       return when(val result = remoteDataSource.createNewFolder(accountId,name) as LoadResult<FolderEntity>) {
           is LoadResult.Success -> {
               // The local save's result is returned, so a remote success can still end as an
               // Error if storing fails.
               localDataSource.saveFolder(accountId,result.data) as LoadResult<FolderEntity>

           }
          else -> {
              // Every non-Success remote result is cast to Error and its exception is passed on.
              LoadResult.Error((result as LoadResult.Error<FolderEntity>).exception)

          }
      }
    }

    private suspend fun renameFolderAndStore(accountId: AccountId, name: String, newName: String): LoadResult<FolderEntity> {
        return when(val result = remoteDataSource.renameFolder(accountId, name, newName) as LoadResult<FolderEntity>) {
            is LoadResult.Success -> {
                val result2 = localDataSource.updateFolder(accountId, name, result.data) as LoadResult<FolderEntity>
                // The folder list load is queued whether or not the local update succeeded, and
                // that update is keyed by the old name.
                backgroundWorkManager.enqueueFolderListLoad(accountId)
                result2
            }
            else -> {
                LoadResult.Error((result as LoadResult.Error<FolderEntity>).exception)
            }
        }
    }

    override suspend fun reorderFolders(folders: List<FolderEntity>) = localDataSource.deleteFolders(folders) as LoadResult<Unit>

    // The folder tree is loaded by the folder list worker, as after a rename.
    override suspend fun refreshFolders(accountId: AccountId, forceRefresh: Boolean): LoadResult<Unit> {
        // Success here only means the load was queued, not that any folders were fetched.
        backgroundWorkManager.enqueueFolderListLoad(accountId)
        return LoadResult.Success(Unit)
    }

    override suspend fun renameFolder(accountId: AccountId, name: String, newName: String): LoadResult<FolderEntity> = withContext(ioDispatcher)
    {
        // Full path the folder will have after the rename
        val renamedName = name.split("/").last()
        // For name "INBOX/Work/Old" and newName "New", renamedName is "Old" and fullPath becomes
        // "INBOX/Work/New".
        val fullPath=name.removeSuffix("/${renamedName}")+"/${newName}"


        val check= async { localDataSource.createFolder(accountId,fullPath) as LoadResult<Boolean> }
        val exists= check.await()
        return@withContext when (exists) {
            is LoadResult.Success -> {
                // The reserved names are matched against fullPath. A matching local
                // folder or a reserved name rejects the rename before any remote call.
                if (exists.data || listOf("INBOX", "INBOX/Drafts", "INBOX/Sent", "INBOX/SPAM", "INBOX/Trash", "INBOX/OUTBOX", "INBOX/SprachBox").contains(fullPath)) {
                    LoadResult.Error(FolderAlreadyExistsException())
                } else {
                   // The remote rename receives the original name and newName, not fullPath.
                   renameFolderAndStore(accountId,name,newName)
                }
            }

            else -> LoadResult.Error(TelekomGeneralException())
        }
    }

    companion object

}
