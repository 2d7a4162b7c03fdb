package app.mapper2

import de.meldalio.mail.common.AccountId
import de.meldalio.mail.localstorage.room.model.Folder
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the folder rows per account in memory. A subfolder is a row one hierarchy level below the
 * parent whose path is the parent's path, one separator character, then its own name.
 */
class StorageDaoImpl : StorageDao {
    private val foldersByAccount = ConcurrentHashMap<String, List<Folder>>()

    override fun setContext(accountId: AccountId, folders: List<Folder>) {
        foldersByAccount[accountId.id] = folders.toList()
    }

    override fun getSubfolders(accountId: AccountId, path: String): List<Folder> {
        val folders = foldersByAccount[accountId.id] ?: return emptyList()
        val parent = folders.firstOrNull { it.path == path } ?: return emptyList()
        return folders.filter { folder ->
            folder.hierarchyLevel == parent.hierarchyLevel + 1 &&
                folder.path.length > path.length + 1 &&
                folder.path.startsWith(path) &&
                !folder.path[path.length].isLetterOrDigit()
        }
    }
}
