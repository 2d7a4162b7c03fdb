/*
 * Keeps an account's mail folders in a Room database and serves them through the FolderStore
 * interface. Each suspend override passes the repository to a companion function inside
 * roomHelper.runSafely. That function reads or writes the folder and account DAOs and wraps its
 * result in LoadResult.Success. observeFolder instead wraps the DAO's folder flow in
 * FolderFlowCollector, which maps each emitted row list to entities, and FolderFlowErrorHandler
 * turns exceptions into LoadResult.Error. On both paths, folderMapperContext is given the account
 * and a row list before any row is mapped to an entity.
 */
package app.account.storage

import app.core.result.ResultWrapper
import app.loadstate.LoadResult
import app.mapper.EntityMapper
import app.mapper2.StorageDao
import app.realm.FolderStore
import kotlinx.coroutines.Dispatchers
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.localstorage.room.AppDatabase
import de.meldalio.mail.localstorage.room.model.Folder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import mail.model2.FolderEntity
import mail.model2.FolderType

class FolderRepository(
    private val roomDatabase: AppDatabase,
    private val roomHelper: ResultWrapper,
    private val folderMapperContext: StorageDao,
    private val folderMapper: EntityMapper<Folder, FolderEntity>
) : FolderStore {

    companion object {

        /**
         * Deletes the row findFolder returns for the account and path, then reports success with
         * no value.
         */
        fun deleteFolderAction(folderRepo: FolderRepository, accountId: AccountId, folderPath: String):
                LoadResult<Unit> {
            val folder = folderRepo.roomDatabase.folderDao().findFolder(accountId.id, folderPath)
            folderRepo.roomDatabase.folderDao().delete(folder)
            return LoadResult.Success(Unit)
        }

        /**
         * True when the DAO counts at least one row for the account and path; for example, a count
         * of 0 gives false and 2 gives true.
         */
        fun folderExists(folderRepo: FolderRepository, accountId: AccountId, folderPath: String): LoadResult<Boolean> {
            return LoadResult.Success(
                folderRepo.roomDatabase.folderDao().countFolders(accountId.id, folderPath) > 0)
        }

        /**
         * Reads the folder, then the rows found for the same path. Those rows become the mapper
         * context before toEntity runs, the same order FolderListCollector uses.
         */
        fun loadFolder(folderRepo: FolderRepository, accountId: AccountId,folderPath: String): LoadResult<FolderEntity> {
            val folder = folderRepo.roomDatabase.folderDao().findFolder(accountId.id, folderPath)
            val folders = folderRepo.roomDatabase.folderDao().findByAccountAndPath(accountId.id, folderPath)
            folderRepo.folderMapperContext.setContext(accountId, folders)

            return LoadResult.Success(folderRepo.folderMapper.toEntity(folder) as FolderEntity)
        }

        /**
         * Returns getTotalCount for the account and path unchanged; markFolderRead uses it as its
         * result.
         */
        fun listFolders(folderRepo: FolderRepository, accountId: AccountId, folderPath: String): LoadResult<Int> {
            return LoadResult.Success(
                folderRepo.roomDatabase.folderDao().getTotalCount(accountId.id, folderPath))
        }

        /**
         * Unwraps each AccountId to its id and returns the DAO's unread sum over all of them;
         * saveFolders returns this number.
         */
        fun listFoldersByIds(folderIds: List<AccountId>, folderRepo: FolderRepository): LoadResult<Int> {
            val ids = folderIds.map { id -> id.id }
            return LoadResult.Success(folderRepo.roomDatabase.folderDao().sumUnreadForAccounts(ids))
        }

        /**
         * Converts the entity to a row and writes it through insertOrReplace with
         * isInitialLoadComplete forced to true.
         */
        fun markFolderSynced(folderRepo: FolderRepository, folderEntity: FolderEntity): LoadResult<Unit> {
            val folder = folderRepo.folderMapper.toDbModel(folderEntity) as Folder
            folderRepo.roomDatabase.folderDao().insertOrReplace(
                folder.copy(isInitialLoadComplete = true))
            return LoadResult.Success(Unit)
        }

        fun renameFolders(
                folderRepo: FolderRepository,
                accountId: AccountId,
                oldPath: String,
                folderEntity: FolderEntity
        ): LoadResult<FolderEntity> {
            // Of the rows returned for oldPath, only oldPath itself and the paths below it are
            // moved, e.g. oldPath "A" to "B" turns "A/Sub" into "B/Sub" and keeps "AB". The given
            // entity is returned unchanged.
            val oldFolders = folderRepo.roomDatabase.folderDao().findByAccountAndPath(accountId.id, oldPath)
            oldFolders.forEach {
                folderRepo.roomDatabase.folderDao().update(
                    it.copy(path = if (it.path == oldPath || it.path.startsWith("$oldPath/"))
                        folderEntity.path + it.path.substring(oldPath.length) else it.path))
            }
            return LoadResult.Success(folderEntity)
        }

        /**
         * Makes the stored folders of one account match the given list. Rows whose path is no
         * longer listed are deleted, listed paths that already have a row get fresh counts and
         * hash, and new paths are inserted. deleteFolders calls this.
         */
        fun syncFolders(folderRepo: FolderRepository, accountId: AccountId, folderEntities: List<FolderEntity>):
                LoadResult<Unit> {

            folderRepo.roomDatabase.accountDao().exists(accountId.id)

            // Custom folders may nest, and flattening adds each subfolder as its own entry.
            // Standard folders are taken as given. Entities of any other type are left out of
            // allFolders, so stored rows whose paths appear only on such entities are deleted
            // below.
            val customFolders = folderEntities.filter { it.type == FolderType.CUSTOM }

            val customFoldersSorted =
                folderRepo.flattenFolders(customFolders)

            val nonCustomFolders = folderEntities.filter { it.type == FolderType.STANDARD }

            val allFolders: List<FolderEntity> = (customFoldersSorted + nonCustomFolders)

            val currentFolders = folderRepo.roomDatabase.folderDao().getFoldersByAccount(accountId.id)

            // A row is kept if any entity shares its path; for example, stored "A", "B" against
            // listed "A", "C" deletes only "B".
            val toDelete = currentFolders.filter { folder ->
                allFolders.none { folderEntity -> folderEntity.path == folder.path }
            }

            toDelete.forEach {
                folderRepo.roomDatabase.folderDao().delete(it)
            }

            // Lower hierarchy levels first
            val allFoldersSorted = allFolders.sortedWith(FolderOrderComparator)

            // currentFolders was read before the deletes, but a deleted row can't match here
            // because its path is absent from allFolders. Matched rows keep every column except
            // unreadCount, totalCount and folderHash.
            allFoldersSorted.forEach {
                val folder: Folder? = currentFolders.find { folder  -> folder.path == it.path }

                if (folder != null) {
                    folderRepo.roomDatabase.folderDao().update(
                            folder.copy(
                                    unreadCount = it.unreadCount,
                                    folderHash = it.hash ?: "",
                                    totalCount = it.totalCount))
                } else {
                    folderRepo.roomDatabase.folderDao().insert(folderRepo.folderMapper.toDbModel(it) as Folder)
                }

                // Only the entity whose path is exactly "INBOX" sets the account's count, to that
                // folder's unread count.
                if (it.path == "INBOX") {
                    folderRepo.roomDatabase.accountDao().setCount(accountId.id, it.unreadCount)
                }
            }

            return LoadResult.Success(Unit)
        }

        /**
         * Each null argument keeps the stored value, and uidValidity is written to the timestamp
         * column. For example, passing only a hash changes folderHash and leaves the other three
         * fields as they were.
         */
        fun updateFolderState(folderRepo: FolderRepository, accountId: AccountId, folderPath: String, initialSyncComplete: Boolean?, highestModSeq: Int?, uidValidity: Long?, hash: String?): LoadResult<Unit> {
            val folder = folderRepo.roomDatabase.folderDao().findFolder(accountId.id, folderPath)
            folderRepo.roomDatabase.folderDao().update(
                    folder.copy(
                            isInitialLoadComplete = initialSyncComplete ?: folder.isInitialLoadComplete,
                            highestModSeq = highestModSeq ?: folder.highestModSeq,
                            timestamp = uidValidity ?: folder.timestamp,
                            folderHash = hash ?: folder.folderHash))
            return LoadResult.Success(Unit)
        }

    }

    /**
     * Orders by hierarchyLevel ascending, so a level-0 entity precedes a level-1 one. sortedWith
     * is stable, so entities of equal level keep their list order.
     */
    object FolderOrderComparator : Comparator<FolderEntity> {
        override fun compare(
            folderEntity1: FolderEntity,
            folderEntity2: FolderEntity
        ): Int {
            return compareValues(folderEntity1.hierarchyLevel, folderEntity2.hierarchyLevel)
        }
    }

    /**
     * The DAO flow passes through FolderFlowCollector, then catch, then flowOn, so mapping and
     * error handling run on Dispatchers.Default.
     */
    override fun observeFolder(accountId: AccountId): Flow<LoadResult<List<FolderEntity>>> {
        val foldersFlow = roomDatabase.folderDao().observeFolders(accountId.id)
        return FolderFlowCollector(foldersFlow, this, accountId)
                .catch { throwable -> FolderFlowErrorHandler()(this, throwable) }
                .flowOn(Dispatchers.Default
                )
    }

    override suspend fun findFolder(accountId: AccountId, folderPath: String): LoadResult<Boolean> {
        return roomHelper.runSafely { folderExists(this, accountId, folderPath) }
    }

    /**
     * Only reads an existing row through loadFolder; nothing is inserted here.
     */
    override suspend fun createFolder(accountId: AccountId, folderPath: String): LoadResult<FolderEntity> {
        return roomHelper.runSafely { loadFolder(this, accountId, folderPath) }
    }

    override suspend fun updateFolder(
        accountId: AccountId,
        folderEntity: FolderEntity
    ): LoadResult<Unit> {
        return roomHelper.runSafely { markFolderSynced(this, folderEntity) }
    }

    override suspend fun deleteFolder(accountId: AccountId, folderPath: String): LoadResult<Unit> {
        return roomHelper.runSafely { deleteFolderAction(this, accountId, folderPath) }
    }

    override suspend fun updateFolderSettings(
        accountId: AccountId,
        folderPath: String,
        newFolderEntity: FolderEntity
    ): LoadResult<FolderEntity> {
        return roomHelper.runSafely { renameFolders(this, accountId, folderPath, newFolderEntity) }
    }

    override suspend fun saveFolders(folderIds: List<AccountId>): LoadResult<Int> {
        return roomHelper.runSafely { listFoldersByIds(folderIds, this) }
    }

    override suspend fun markFolderRead(accountId: AccountId, folderPath: String): LoadResult<Int> {
        return roomHelper.runSafely { listFolders(this, accountId, folderPath) }
    }

    /**
     * lastSuccessfulSyncDate fills the uidValidity parameter of updateFolderState, so it is stored
     * in the timestamp column.
     */
    override suspend fun setFolderProperties(accountId: AccountId, folderPath: String, highestModSq: Int?, lastSuccessfulSyncDate: Long?, initialSyncComplete: Boolean?, hash: String?): LoadResult<Unit> {
        return roomHelper.runSafely { updateFolderState(this, accountId, folderPath, initialSyncComplete, highestModSq, lastSuccessfulSyncDate, hash) }
    }

    /**
     * Runs the full syncFolders pass, which inserts and updates as well as deletes.
     */
    override suspend fun deleteFolders(accountId: AccountId, folders: List<FolderEntity>): LoadResult<Unit> {
        return roomHelper.runSafely { syncFolders(this, accountId, folders) }
    }

    class FolderFlowCollector(
        private val flowCollector: Flow<List<Folder>>,
        private val folderHelper: FolderRepository,
        private val accountId: AccountId
    ):
            Flow<LoadResult<List<FolderEntity>>> {

        override suspend fun collect(collector: FlowCollector<LoadResult<List<FolderEntity>>>) {
            flowCollector.collect(FolderListCollector(collector, folderHelper, accountId))
        }

        class FolderListCollector(
                private val collector: FlowCollector<LoadResult<List<FolderEntity>>>,
                private val folderHelper: FolderRepository,
                private val accountId: AccountId
        ):
                FlowCollector<List<Folder>> {

            /**
             * An empty list is reported as Loading(null), not as an empty success. For a non-empty
             * list, the context gets every row and all rows are mapped, but only entities with
             * hierarchyLevel 0 are emitted; for example, levels 0, 1, 0 emit two entities.
             */
            override suspend fun emit(value: List<Folder>) {
                val folders = value
                if (folders.isEmpty())
                    collector.emit(LoadResult.Loading(null))
                else {
                    folderHelper.folderMapperContext.setContext(accountId, folders)
                    collector.emit(LoadResult.Success(
                            folders.map { folder -> folderHelper.folderMapper.toEntity(folder) as FolderEntity}.filter { it.hierarchyLevel == 0 }
                    ))
                }

            }

        }

    }

    class FolderFlowErrorHandler {
        /**
         * An Exception becomes one LoadResult.Error emitted downstream, after which the flow
         * completes instead of failing. Any other Throwable is rethrown.
         */
        suspend operator fun invoke(collector: FlowCollector<LoadResult<List<FolderEntity>>>, throwable: Throwable) {
            if (throwable is Exception) {
                collector.emit(LoadResult.Error(throwable, null))
            }
            else {
                throw throwable
            }
        }
    }

    /**
     * Builds a depth-first pre-order list, so each folder is followed by all its descendants
     * before its next sibling. For example, A{A/x{A/x/y}}, B gives A, A/x, A/x/y, B.
     */
    fun flattenFolders(folders: List<FolderEntity>): List<FolderEntity> {
        val allFolders = mutableListOf<FolderEntity>()
        for (folder in folders) {

            allFolders.add(folder)
            if (folder.subfolders.isNotEmpty()) {
                allFolders.addAll(flattenFolders(folder.subfolders))
            }

        }

        return allFolders.toList()
    }

}
