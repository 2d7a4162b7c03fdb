/*
 * Records storage figures for one account as Long values that default to 0, and prints them
 * through a hand-written toString. The class does not check that the per-folder sizes add up to
 * usedStorage or that availableStorage matches maximumStorage minus usedStorage.
 */
package mail.model2

import de.meldalio.mail.common.AccountId

/**
 * Contains all information related to the mailbox storage of a given `accountId`.
 */
data class StorageInfoEntity(
    override var id: String = "",
    val accountId: AccountId,
    val usedStorage: Long = 0,
    val maximumStorage: Long = 0,
    val sizeOfInboxMessages: Long = 0,
    val sizeOfSpamMessages: Long = 0,
    val sizeOfCustomFolderMessages: Long = 0,
    val sizeOfTrashMessages: Long = 0,
    val sizeOfDeletedMessages: Long = 0,
    val availableStorage: Long = 0
) : HasId {

    /**
     * Replaces the generated data-class toString with the same fields in declaration order,
     * quoting only id.
     */
    override fun toString(): String {
        // The string is built by hand, so a newly added field will not show here unless it is
        // added to this string.
        return "StorageInfoEntity(id='$id', accountId=$accountId, usedStorage=$usedStorage, " +
            "maximumStorage=$maximumStorage, sizeOfInboxMessages=$sizeOfInboxMessages, " +
            "sizeOfSpamMessages=$sizeOfSpamMessages, sizeOfCustomFolderMessages=$sizeOfCustomFolderMessages, " +
            "sizeOfTrashMessages=$sizeOfTrashMessages, sizeOfDeletedMessages=$sizeOfDeletedMessages, " +
            "availableStorage=$availableStorage)"
    }
}
