/*
 * Builds the ordered folder list for the mail UI from FolderEntity trees. buildFolderList splits
 * STANDARD folders from the rest and flattens the rest with flatten. It maps both groups through
 * FolderMappingKt.toFolderItem with the same prefix and joins them as standard entries, one
 * divider, then custom entries. The nested comparators set each order: by name for flattening and
 * by path for the custom section.
 */
package app.mail

import logging.Logger as AppLogger
import app.mail.model.FolderUiModel
import app.mail.model.OutboxFolder
import app.util.concatLists
import mail.mapping.FolderMappingKt
import mail.model2.FolderEntity
import mail.model2.FolderType

abstract class FolderUtils {

    companion object {

        /**
         * Works depth-first, sorting each level by name and emitting every folder before its own
         * subfolders. For example, A with subfolders C and B becomes A, B, C.
         */
        fun flatten(customFoldersRootLevel: List<FolderEntity>): List<FolderEntity> = buildList {
            customFoldersRootLevel.sortedWith(FolderNameComparator()).forEach { folder ->
                add(folder)
                if (folder.subfolders.isNotEmpty()) {
                    addAll(flatten(folder.subfolders))
                }
            }
        }.toList()

        fun buildFolderList(folderList: List<FolderEntity>, outbox: OutboxFolder? = null, prefix: String? = null): List<FolderUiModel> {
            val folderPrefix = prefix ?: ""
            val standardFolders = folderList.filter { f -> f.type == FolderType.STANDARD }

            // Subtraction drops entries equal to a standard folder, and flatten then adds the
            // nested subfolders of what remains. The path sort below replaces the flattened order.
            val customFolders = flatten(folderList - standardFolders.toSet())

            val predefinedFolders = standardFolders
                .map { FolderMappingKt.toFolderItem(it, folderPrefix) }
                .sortedWith(FolderOrderComparator())
                .toMutableList<FolderUiModel>()
                .apply {
                    // The outbox is added after sorting, so it ends the standard block. It shows
                    // when flagged for display, or when it is the selected prefix even if display
                    // is false. The raw prefix is checked here, so a null prefix never matches.
                    if (outbox != null && (outbox.display || prefix == "INBOX/OUTBOX")) {
                        AppLogger.tag("mailbox").info("Displaying outbox folder ${outbox.display} - $prefix")
                        add(FolderUiModel.StandardFolderUiModel(
                            "INBOX/OUTBOX",
                            "INBOX/OUTBOX",
                            "INBOX/OUTBOX",
                            "INBOX/OUTBOX" == prefix,
                            outbox.mailCount,
                            outbox.mailCount)
                        )
                    }
                }

            return concatLists(
                predefinedFolders,
                listOf(FolderUiModel.DividerUiModel()),
                customFolders.map { FolderMappingKt.toFolderItem(it, folderPrefix) }.sortedWith(FolderPathComparator())
            )
        }

        class FolderNameComparator : Comparator<FolderEntity> {
            override fun compare(o1: FolderEntity, o2: FolderEntity): Int {
                return compareValues(o1.name, o2.name)
            }
        }

        class FolderPathComparator : Comparator<FolderUiModel> {
            override fun compare(o1: FolderUiModel, o2: FolderUiModel): Int {
                // Replacing '/' with the lowest character sorts a parent folder before its subfolders.
                return compareValues(o1.folder.replace('/', '\u0000'), o2.folder.replace('/', '\u0000'))
            }
        }
    }
}
