/*
 * Holds mutable storage figures for one account: used, maximum and available totals, plus sizes
 * split by folder category. Every field but id defaults to zero or an empty string.
 */
package de.meldalio.mail.localstorage.room.model

data class StorageInfo(
    var id: Long,
    var accountId: String = "",
    var usedStorage: Long = 0,
    var maximumStorage: Long = 0,
    var sizeOfInboxMessages: Long = 0,
    var sizeOfSpamMessages: Long = 0,
    var sizeOfCustomFolderMessages: Long = 0,
    var sizeOfTrashMessages: Long = 0,
    var sizeOfDeletedMessages: Long = 0,
    var availableStorage: Long = 0) {
}
