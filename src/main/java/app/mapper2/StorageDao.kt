package app.mapper2

import de.meldalio.mail.common.AccountId
import de.meldalio.mail.localstorage.room.model.Folder

/**
 * Holds the stored folder rows of one account, so the folder mapper can find each folder's
 * subfolders without another query.
 */
interface StorageDao {
    /** Sets the rows that later getSubfolders calls for this account look in. */
    fun setContext(accountId: AccountId, folders: List<Folder>)

    /** The direct subfolders of the folder at [path], from the rows last set for the account. */
    fun getSubfolders(accountId: AccountId, path: String): List<Folder>
}
