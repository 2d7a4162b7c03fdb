package app.data.mail

import app.loadstate.LoadResult
import app.mapper.FolderMapper
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.localstorage.model.Account
import de.meldalio.mail.localstorage.model.Folder
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.query
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import mail.model2.FolderEntity
import mail.model2.FolderType

/**
 * Realm backed store for the [Folder] records of an account, addressed by account id and folder
 * path. Every call runs on [dispatcher] and answers a [LoadResult]; a failure comes back as an
 * Error instead of being thrown.
 */
class RealmMailFolderStore(
    realmConfiguration: RealmConfiguration,
    private val mapper: FolderMapper,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : RealmSession(realmConfiguration), MailFolderStore {

    private suspend fun <T> runSafely(block: suspend () -> T): LoadResult<T> = withContext(dispatcher) {
        try {
            LoadResult.Success(block())
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    private fun MutableRealm.foldersAt(accountId: AccountId, path: String): List<Folder> =
        query<Folder>("accountId = $0 AND path = $1", accountId.accountId, path).find().toList()

    /** The sync state of one folder; a null argument keeps the stored value. */
    override suspend fun updateFolderSyncState(
        accountId: AccountId, folderPath: String, uidValidity: Int?, uidNext: Long?,
        highestModSeq: Boolean?, highestModSeqValue: String?
    ): LoadResult<Unit> = runSafely {
        openRealm().write {
            foldersAt(accountId, folderPath).forEach { folder ->
                uidValidity?.let { folder.highestModSeq = it }
                uidNext?.let { folder.timestamp = it }
                highestModSeq?.let { folder.isInitialLoadComplete = it }
                highestModSeqValue?.let { folder.folderHash = it }
            }
        }
    }

    /** The folder at the given path, mapped to its entity. */
    override suspend fun createFolder(accountId: AccountId, folder: String): LoadResult<FolderEntity> = runSafely {
        val stored = openRealm().query<Folder>("accountId = $0 AND path = $1", accountId.accountId, folder).find().first()
        mapper.fromFolder(stored)
    }

    /** Stores the folder, replacing one with the same id, as completely loaded. */
    override suspend fun saveSettings(accountId: AccountId, settings: FolderEntity): LoadResult<Unit> = runSafely {
        val folder = mapper.toFolder(settings)
        folder.isInitialLoadComplete = true
        openRealm().write { copyToRealm(folder, UpdatePolicy.ALL) }
        Unit
    }

    /** The total count of the folder at the given path. */
    override suspend fun getFolderByName(accountId: AccountId, name: String): LoadResult<Int> = runSafely {
        openRealm().query<Folder>("accountId = $0 AND path = $1", accountId.accountId, name).find()
            .firstOrNull()?.total_count ?: 0
    }

    /** Whether the account has a folder at the given path. */
    override suspend fun getFolder(accountId: AccountId, path: String): LoadResult<Boolean> = runSafely {
        openRealm().query<Folder>("accountId = $0 AND path = $1", accountId.accountId, path).count().find() > 0
    }

    /**
     * The account's top-level folders, emitted again on every change; Loading while there are
     * none.
     */
    override fun getFolders(accountId: AccountId): Flow<LoadResult<List<FolderEntity>>> =
        openRealm().query<Folder>("accountId = $0", accountId.accountId).asFlow()
            .map { change ->
                val folders = change.list
                if (folders.isEmpty()) LoadResult.Loading(null)
                else LoadResult.Success(folders.map { mapper.fromFolder(it) }.filter { it.hierarchyLevel == 0 })
            }
            .catch { emit(LoadResult.Error(it as? Exception ?: Exception(it))) }
            .flowOn(dispatcher)

    /**
     * Moves the folder at [path] and every folder below it to the path of [folder]; answers the
     * given entity.
     */
    override suspend fun updateFolder(accountId: AccountId, path: String, folder: FolderEntity): LoadResult<FolderEntity> = runSafely {
        openRealm().write {
            query<Folder>("accountId = $0 AND (path = $1 OR path BEGINSWITH $2)", accountId.accountId, path, "$path/").find().toList()
                .forEach { it.path = folder.path + it.path.substring(path.length) }
        }
        folder
    }

    /** Deletes the folder at the given path. */
    override suspend fun deleteFolder(accountId: AccountId, path: String): LoadResult<Unit> = runSafely {
        openRealm().write { foldersAt(accountId, path).forEach { delete(it) } }
    }

    /**
     * Takes the server's folder list as the truth: stored folders whose path it lacks, its
     * subfolders included, are deleted, known paths get the new counts and hash, new paths are
     * stored. The INBOX's unread count becomes the account's.
     */
    override suspend fun deleteMessages(accountId: AccountId, ids: List<*>): LoadResult<Unit> = runSafely {
        val folders = ids.map { it as FolderEntity }.filter { it.type == FolderType.STANDARD || it.type == FolderType.CUSTOM }
            .sortedBy { it.hierarchyLevel }
        openRealm().write {
            val current = query<Folder>("accountId = $0", accountId.accountId).find().toList()
            val paths = generateSequence(folders) { level -> level.flatMap { it.subfolders }.ifEmpty { null } }.flatten().map { it.path }.toSet()
            current.filter { stored -> stored.path !in paths }.forEach { delete(it) }
            folders.forEach { entity ->
                val stored = current.find { it.path == entity.path }
                if (stored != null) {
                    stored.unread_count = entity.unreadCount
                    stored.total_count = entity.totalCount
                    stored.folderHash = entity.hash ?: ""
                } else {
                    copyToRealm(mapper.toFolder(entity), UpdatePolicy.ALL)
                }
                if (entity.path == "INBOX") {
                    query<Account>("id = $0", accountId.accountId).first().find()?.unreadCount = entity.unreadCount
                }
            }
        }
    }

    /** The sum of the INBOX unread counts of the given accounts. */
    override suspend fun markAsRead(messages: List<*>): LoadResult<Int> = runSafely {
        val ids = messages.map { (it as AccountId).accountId }
        openRealm().query<Folder>("path = 'INBOX'").find()
            .filter { it.accountId in ids }
            .sumOf { it.unread_count }
    }
}
