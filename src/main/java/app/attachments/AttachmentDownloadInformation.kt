/*
 * Identifies a set of attachments to download from one message in one account folder. Equality and
 * hashing compare the index array by its contents.
 */
package app.attachments

import de.meldalio.mail.common.AccountId

data class AttachmentDownloadInformation(
    val accountId: AccountId,
    val folderPath: String,
    val messageId: String,
    val attachmentIndexes: IntArray,
    val isInline: Boolean,
    val isPreview: Boolean = false,
) {
    /**
     * Only isPreview is left out, so two instances that differ only in isPreview are equal.
     * toString also omits isInline.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as AttachmentDownloadInformation

        if (accountId != other.accountId) return false
        if (folderPath != other.folderPath) return false
        if (messageId != other.messageId) return false
        // IntArray equality alone compares references, so contentEquals is what makes two separate
        // [0, 2] arrays match. hashCode uses contentHashCode to stay consistent with this.
        if (!attachmentIndexes.contentEquals(other.attachmentIndexes)) return false
        if (isInline != other.isInline) return false

        return true
    }

    override fun hashCode(): Int {
        var result = accountId.hashCode()
        result = 31 * result + folderPath.hashCode()
        result = 31 * result + messageId.hashCode()
        result = 31 * result + attachmentIndexes.contentHashCode()
        result = 31 * result + isInline.hashCode()
        return result
    }

    override fun toString() = "/accountId=$accountId/folderPath=$folderPath/messageId=$messageId/indexes=${attachmentIndexes.joinToString()}"
}
