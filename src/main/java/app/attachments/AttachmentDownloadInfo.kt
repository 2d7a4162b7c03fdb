package app.attachments

import de.meldalio.mail.common.AccountId

/**
 * One run of the attachment download worker, as the worker registry holds it while it runs and
 * hands it on when it ends: which attachments of which mail, whether they are saved to the phone's
 * storage, and whether the run failed.
 */
class AttachmentDownloadInfo(
    val accountId: AccountId,
    val folderPath: String,
    val messageId: String,
    val attachmentIndices: IntArray,
    val saveToPhoneStorage: Boolean,
    val failed: Boolean = false,
) {
    val isSuccessful: Boolean get() = !failed

    /**
     * The worker finishes with a copy that carries the outcome, so [failed] is left out: the
     * finishing copy equals the started one and removes it from the registry. The indexes are
     * compared by content.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AttachmentDownloadInfo) return false
        return accountId == other.accountId &&
            folderPath == other.folderPath &&
            messageId == other.messageId &&
            attachmentIndices.contentEquals(other.attachmentIndices) &&
            saveToPhoneStorage == other.saveToPhoneStorage
    }

    /** Uses the same fields as equals. */
    override fun hashCode(): Int {
        var result = accountId.hashCode()
        result = 31 * result + folderPath.hashCode()
        result = 31 * result + messageId.hashCode()
        result = 31 * result + attachmentIndices.contentHashCode()
        result = 31 * result + saveToPhoneStorage.hashCode()
        return result
    }

    override fun toString() =
        "/accountId=$accountId/folderPath=$folderPath/messageId=$messageId/indexes=${attachmentIndices.joinToString()}/saveToPhoneStorage=$saveToPhoneStorage/failed=$failed"
}
