/*
 * Converts the API folder tree into FolderEntity objects for one account, and one entity back into
 * a flat API node. toFolderEntities reads only the first hierarchy in the list. That node becomes
 * a standard root. Its standard children become flat standard roots, and its non-standard children
 * become custom roots whose descendants are nested recursively through getCustomSubFolders.
 * toRootFolderEntity and toSubfolderEntity map a single node without children. Nothing is stored
 * between calls.
 */
package de.meldalio.mail.spica.mapper

import de.meldalio.mail.common.AccountId
import de.meldalio.mail.spica.model.api.FolderHierarchy
import de.meldalio.mail.spica.model.api.FolderPath
import mail.model2.FolderEntity
import mail.model2.FolderType

class APIFolderEntityMapper {
    fun toFolderEntities(
        folderHierarchies: List<FolderHierarchy>?,
        accountId: AccountId
    ): List<FolderEntity> {
        // Null or empty input gives an empty list; when the list has several elements, every one
        // after index 0 is ignored.
        if (folderHierarchies.isNullOrEmpty()) {
            return emptyList()
        } else {
            return buildList<FolderEntity> {
                // The first element itself is mapped as a standard root folder, whatever its own
                // standard flag says.
                add(
                    toSystemFolderEntity(
                        folder = folderHierarchies[0],
                        accountId = accountId
                    )
                )
                // Standard children are added flat at root level and their own children are not
                // visited; a null child fails the filter, because null?.standard is not true.
                addAll(
                    getSystemFolders(
                        systemFolders = folderHierarchies[0].folders
                            ?.filter {
                                it?.standard == true
                            },
                        accountId = accountId
                    )
                )
                addAll(
                    getCustomFolders(
                        customFolders = folderHierarchies[0].folders?.filter {
                            // Only an explicit false passes here, so a child whose standard flag
                            // is null matches neither filter and is left out of the result.
                            it?.standard == false
                        },
                        accountId = accountId
                    )
                )
            }.toList()
        }
    }

    /**
     * The standard flag is true only for FolderType.STANDARD, so every other type is sent as
     * non-standard.
     */
    fun toAPIModel(entity: FolderEntity): FolderHierarchy {
        return FolderHierarchy(
            folderPath = FolderPath(entity.path),
            unseenCount = entity.unreadCount,
            totalCount = entity.totalCount,
            standard = entity.type == FolderType.STANDARD,
            highestModSeq = entity.highestModSeq,
            timestamp = entity.timestamp
        )
    }

    private fun getSystemFolders(
        systemFolders: List<FolderHierarchy?>?,
        accountId: AccountId
    ): List<FolderEntity> {
        // A null list yields an empty list; each element is mapped as a standard root without
        // children.
        return systemFolders?.map {
            toSystemFolderEntity(it, accountId)
        } ?: emptyList<FolderEntity>()
    }

    private fun getCustomFolders(
        customFolders: List<FolderHierarchy?>?,
        accountId: AccountId
    ): List<FolderEntity> = buildList {
        // Null entries are skipped; each remaining custom root gets its subtree built starting at
        // level 1.
        customFolders?.forEach {
            it?.let {
                add(
                    toRootCustomFolderEntity(
                        folder = it,
                        accountId = accountId,
                        subFolders = getCustomSubFolders(
                            folderHierarchy = it,
                            accountId = accountId,
                            hierarchyLevel = ROOT_LEVEL_HIERARCHY + 1
                        ),
                    )
                )
            }
        }
    }

    /**
     * Inside a custom tree a child whose flag is true keeps type STANDARD; recursion stops only
     * where a node has no children, so depth follows the data.
     */
    private fun getCustomSubFolders(
        folderHierarchy: FolderHierarchy?,
        accountId: AccountId,
        hierarchyLevel: Int
    ): List<FolderEntity> {
        return buildList {
            // Each recursion step adds one to the level. For example, "A" is at 0, "A/B" at 1 and
            // "A/B/C" at 2. The name is the part after the last "/", so "A/B" gives "B", and a
            // path without "/" is kept whole.
            folderHierarchy?.folders?.forEach { subfolder ->
                if (subfolder != null) add(
                    FolderEntity(
                        path = subfolder.folderPath?.path ?: "",
                        account = accountId,
                        name = subfolder.folderPath?.path?.split("/")?.last()
                            ?: "",
                        unreadCount = subfolder.unseenCount ?: 0,
                        totalCount = subfolder.totalCount ?: 0,
                        type = if (subfolder.standard == true) FolderType.STANDARD
                        else FolderType.CUSTOM,
                        subfolders = if (subfolder.folders.isNullOrEmpty()) {
                            // An empty or null folders list ends the recursion here instead of
                            // calling back with no children to map.
                            emptyList<FolderEntity>()
                        } else {
                            getCustomSubFolders(
                                folderHierarchy = subfolder,
                                accountId = accountId,
                                hierarchyLevel + 1
                            )
                        },
                        hierarchyLevel = hierarchyLevel,
                        hash = subfolder.folderHash,
                        highestModSeq = subfolder.highestModSeq,
                        timestamp = subfolder.timestamp ?: 0L,
                        isInitialLoadComplete = false
                    )
                )
            }
        }
    }

    /**
     * The level is fixed at the root value and no children are attached; a null path gives an
     * empty path and name, since "".split("/") returns [""].
     */
    fun toRootFolderEntity(
        accountId: AccountId,
        folder: FolderHierarchy,
    ) = FolderEntity(
        path = folder.folderPath?.path.orEmpty(),
        account = accountId,
        name = folder.folderPath?.path.orEmpty().split("/").last(),
        unreadCount = folder.unseenCount ?: 0,
        totalCount = folder.totalCount ?: 0,
        type = if (folder.standard == true) FolderType.STANDARD else FolderType.CUSTOM,
        subfolders = emptyList(),
        hierarchyLevel = ROOT_LEVEL_HIERARCHY,
        hash = folder.folderHash,
        highestModSeq = folder.highestModSeq,
        timestamp = folder.timestamp ?: 0L,
        isInitialLoadComplete = false
    )

    /**
     * For example, "A/B/C" has two separators and so gets level 1, while a path with no "/" gets
     * -1.
     */
    fun toSubfolderEntity(
        accountId: AccountId,
        folder: FolderHierarchy,
    ) = FolderEntity(
        path = folder.folderPath?.path.orEmpty(),
        account = accountId,
        name = folder.folderPath?.path.orEmpty().split("/").last(),
        unreadCount = folder.unseenCount ?: 0,
        totalCount = folder.totalCount ?: 0,
        type = if (folder.standard == true) FolderType.STANDARD else FolderType.CUSTOM,
        // Depth below the root: number of path separators minus one
        hierarchyLevel = folder.folderPath?.path
            .orEmpty()
            .count { it == '/' }
            .minus(ROOT_LEVEL_HIERARCHY + 1),
        subfolders = emptyList(),
        hash = folder.folderHash,
        highestModSeq = folder.highestModSeq,
        timestamp = folder.timestamp ?: 0L,
        isInitialLoadComplete = false
    )

    /**
     * The type is always CUSTOM here, and highestModSeq is passed on as is, whereas
     * toSystemFolderEntity turns a null into 0.
     */
    private fun toRootCustomFolderEntity(
        folder: FolderHierarchy,
        accountId: AccountId,
        subFolders: List<FolderEntity>,
    ) = FolderEntity(
        name = folder.folderPath?.path?.split("/")?.last() ?: "",
        path = folder.folderPath?.path.orEmpty(),
        account = accountId,
        unreadCount = folder.unseenCount ?: 0,
        totalCount = folder.totalCount ?: 0,
        hierarchyLevel = ROOT_LEVEL_HIERARCHY,
        type = FolderType.CUSTOM,
        subfolders = subFolders,
        hash = folder.folderHash,
        highestModSeq = folder.highestModSeq,
        timestamp = folder.timestamp ?: 0L,
        isInitialLoadComplete = false
    )

    /**
     * A null folder still yields an entity, with an empty name and path, zero counts and a null
     * hash; the type is always STANDARD.
     */
    private fun toSystemFolderEntity(
        folder: FolderHierarchy?,
        accountId: AccountId,
    ) = FolderEntity(
        name = folder?.folderPath?.path?.split("/")?.last().orEmpty(),
        path = folder?.folderPath?.path.orEmpty(),
        account = accountId,
        unreadCount = folder?.unseenCount ?: 0,
        totalCount = folder?.totalCount ?: 0,
        type = FolderType.STANDARD,
        subfolders = emptyList(),
        hierarchyLevel = ROOT_LEVEL_HIERARCHY,
        hash = folder?.folderHash,
        highestModSeq = folder?.highestModSeq ?: 0,
        timestamp = folder?.timestamp ?: 0L,
        isInitialLoadComplete = false
    )
}

/**
 * Root depth that all levels in this mapper are counted from.
 */
private const val ROOT_LEVEL_HIERARCHY = 0
