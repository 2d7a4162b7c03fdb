/*
 * Describes a mail folder and its nested subfolders under an account. Identity is only account
 * plus path: equals and hashCode ignore every other field, including the mutable id. As a result,
 * a folder with updated counts or a newly set id still matches the stored folder in sets and maps.
 */
package mail.model2

import de.meldalio.mail.common.AccountId
import java.util.Objects

data class FolderEntity(
    override var id: String = "",
    val path: String,
    val account: AccountId,
    val name: String,
    val type: FolderType,
    val subfolders: List<FolderEntity>,
    val unreadCount: Int = 0,
    val totalCount: Int = 0,
    val hierarchyLevel: Int = 0,
    val hash: String?,
    val highestModSeq: Int = 0,
    val timestamp: Long = 0L,
    val isInitialLoadComplete: Boolean,
) : HasId {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FolderEntity

        if (other.path != this.path || other.account != this.account) return false

        return true
    }

    override fun hashCode(): Int {
        return Objects.hash(account, path)
    }

    override fun toString(): String {
        // Includes subfolders, so the full text of each nested folder is printed recursively and
        // deep trees give long strings.
        return "FolderEntity(id=$id, path=$path, account=$account, name=$name, type=$type, " +
                "subfolders=$subfolders, unreadCount=$unreadCount, totalCount=$totalCount, " +
                "hierarchyLevel=$hierarchyLevel, hash=$hash, highestModSeq=$highestModSeq, " +
                "timestamp=$timestamp, isInitialLoadComplete=$isInitialLoadComplete)"
    }
}
