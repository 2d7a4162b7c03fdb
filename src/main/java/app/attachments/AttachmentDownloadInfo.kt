package app.attachments

import de.meldalio.mail.common.AccountId

/**
 * The subject under which an attachment download is registered with the WorkerRegistry while it
 * runs.
 */
data class AttachmentDownloadInfo(
    val accountId: AccountId,
    val folderPath: String,
    val messageId: String,
    val attachmentIndices: IntArray,
    val saveToPhoneStorage: Boolean,
    val failed: Boolean = false,
) {
    val isSuccessful: Boolean
        get() = !failed

    /**
     * Hand-written because a generated equals would compare the IntArray by identity. failed is
     * left out, so the subject a download finishes with matches the one it started with.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as AttachmentDownloadInfo

        if (accountId != other.accountId) return false
        if (folderPath != other.folderPath) return false
        if (messageId != other.messageId) return false
        if (!attachmentIndices.contentEquals(other.attachmentIndices)) return false
        if (saveToPhoneStorage != other.saveToPhoneStorage) return false

        return true
    }

    /**
     * Must use the same fields as equals. contentHashCode matches contentEquals.
     */
    override fun hashCode(): Int {
        var result = accountId.hashCode()
        result = 31 * result + folderPath.hashCode()
        result = 31 * result + messageId.hashCode()
        result = 31 * result + attachmentIndices.contentHashCode()
        result = 31 * result + saveToPhoneStorage.hashCode()
        return result
    }
}
