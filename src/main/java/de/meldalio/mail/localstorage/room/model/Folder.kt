/*
 * Immutable record of one mail folder: identifiers, name and path, unread and total counts,
 * hierarchy level, and progress fields, each with a default.
 */
package de.meldalio.mail.localstorage.room.model

data class Folder(
    val id: Long = 0,
    val accountId: String? = null,
    val name: String = "",
    val path: String = "",
    val unreadCount: Int = 0,
    val totalCount: Int = 0,
    val standard: Boolean = true,
    val hierarchyLevel: Int = 0,
    val folderHash: String = "",
    val highestModSeq: Int = 0,
    val timestamp: Long = 0,
    val isInitialLoadComplete: Boolean = false
)
