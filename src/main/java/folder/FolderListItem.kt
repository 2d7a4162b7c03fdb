package folder

import mail.model2.FolderEntity

/**
 * One row of the folder list: a standard folder of the mailbox (inbox, sent, drafts, spam, trash,
 * outbox) or a folder the user made. path is the full folder path, the key of every folder action.
 */
sealed class FolderListItem {
    abstract val path: String
    abstract val name: String
    abstract val unreadCount: Int
    abstract val mailCount: Int

    /** Nesting depth below INBOX: 0 for a folder directly in it. */
    val depth: Int
        get() = path.removePrefix("INBOX/").count { it == '/' }

    data class Folder(
        override val path: String,
        override val name: String,
        override val unreadCount: Int = 0,
        override val mailCount: Int = 0
    ) : FolderListItem()

    data class CustomFolder(
        override val path: String,
        override val name: String,
        override val unreadCount: Int = 0,
        override val mailCount: Int = 0
    ) : FolderListItem()

    companion object {
        /** The paths of the mailbox's own folders; every other path is a user's folder. */
        val STANDARD_PATHS = listOf("INBOX", "INBOX/Drafts", "INBOX/Sent", "INBOX/SPAM", "INBOX/Trash", "INBOX/OUTBOX")

        /** Flattens the folder tree of the repository into rows, standard folders first. */
        fun fromEntities(folders: List<FolderEntity>): List<FolderListItem> {
            val rows = mutableListOf<FolderListItem>()
            fun add(folder: FolderEntity) {
                rows += if (folder.path in STANDARD_PATHS) {
                    Folder(folder.path, folder.name, folder.unreadCount, folder.totalCount)
                } else {
                    CustomFolder(folder.path, folder.name, folder.unreadCount, folder.totalCount)
                }
                folder.subfolders.forEach { add(it) }
            }
            folders.forEach { add(it) }
            val (standard, custom) = rows.distinctBy { it.path }.partition { it is Folder }
            return standard.sortedBy { STANDARD_PATHS.indexOf(it.path) } + custom.sortedBy { it.path.lowercase() }
        }
    }
}
