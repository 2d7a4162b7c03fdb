/*
 * Turns a StorageInfo snapshot into a StorageInfoEntity for one account, splitting used space into
 * per-category totals. toEntity reads the global stats and quotas, sums three standard folders
 * chosen by exact path, picks the spam and trash folders singly, and hands user folders to a
 * breadth-first walk over their subfolder tree. Any missing stats object counts as zero.
 */
package de.meldalio.mail.spica.mapper

import de.meldalio.mail.common.AccountId
import de.meldalio.mail.spica.model.api.FolderStorageInfo
import de.meldalio.mail.spica.model.api.StorageInfo
import mail.model2.StorageInfoEntity
import java.util.LinkedList
import java.util.Queue
import kotlin.math.max

class StorageInfoEntityMapper {

    private fun getSizeOfCustomFolderMessages(folders: List<FolderStorageInfo>): Long {
        // Depending on the depth of the folder hierarchy (tree) this has to be summed up in an iterative way.
        var sizeOfMessages = 0L
        // Breadth-first queue: each dequeued folder enqueues its subfolders, so folders at every
        // nesting depth are counted without recursion.
        val foldersToProcess: Queue<FolderStorageInfo> = LinkedList()
        foldersToProcess.addAll(folders)

        while (foldersToProcess.isNotEmpty()) {
            val rootFolder = foldersToProcess.remove()

            val subFolders = rootFolder.subFolderStorageInfos
            foldersToProcess.addAll(subFolders)

            sizeOfMessages += rootFolder.storageStats?.sizeOfMessages ?: 0
        }

        return sizeOfMessages
    }

    fun toEntity(storageInfo: StorageInfo, accountId: AccountId): StorageInfoEntity {
        val spaceUsed = storageInfo.globalStorageStats?.sizeOfMessages ?: 0
        val spaceTotal = storageInfo.globalStorageQuotas?.maximumStorage ?: 0
        val sizeOfReceivedMessages = storageInfo.standardFolder
            .filter {
                val path = it.folderPath?.path
                // Only these three exact paths count toward the inbox total, so spam, trash and
                // any other standard folder are left out here.
                path == "INBOX" || path == "INBOX/Sent" || path == "INBOX/Drafts"
            }
            .fold(0L) { acc, folder -> acc + (folder.storageStats?.sizeOfMessages ?: 0) }
        val sizeOfSpamMessages = storageInfo.standardFolder
            .singleOrNull { it.folderPath?.path == "INBOX/SPAM" }?.storageStats?.sizeOfMessages ?: 0
        val sizeOfCustomFolders = getSizeOfCustomFolderMessages(storageInfo.userFolder)
        val sizeOfTrashMessages = storageInfo.standardFolder
            .singleOrNull { it.folderPath?.path == "INBOX/Trash" }?.storageStats?.sizeOfMessages ?: 0
        val sizeOfDeletedMessages = storageInfo.globalStorageStats?.sizeOfDeletedMessages ?: 0
        // Clamped at zero, so total 100 and used 120 gives 0 rather than -20, and a missing quota
        // (total 0) always yields 0 free.
        val spaceFree = max(spaceTotal - spaceUsed, 0)

        return StorageInfoEntity(
            accountId = accountId,
            usedStorage = spaceUsed,
            maximumStorage = spaceTotal,
            sizeOfInboxMessages = sizeOfReceivedMessages,
            sizeOfSpamMessages = sizeOfSpamMessages,
            sizeOfCustomFolderMessages = sizeOfCustomFolders,
            sizeOfTrashMessages = sizeOfTrashMessages,
            sizeOfDeletedMessages = sizeOfDeletedMessages,
            availableStorage = spaceFree,
        )
    }
}
