/*
 * Describes one mail attachment: its content, its inline flag, and its local preview and full-file
 * paths with their load statuses. Unlike the other entities here, it does not implement HasId.
 */
package mail.model2

/**
 * Every field has a default, so a bare instance is GENERIC, not inline, of size 0, with
 * attachmentIndex -1.
 */
data class AttachmentEntity(
    val fileName: String? = null,
    val data: String? = null,
    val type: AttachmentType = AttachmentType.GENERIC,
    val isInline: Boolean = false,
    val contentId: String = "",
    val sizeInBytes: Long = 0,
    val mimeType: LocalAttachmentMimeType? = null,
    val attachmentIndex: Int = -1,
    val previewPath: String = "",
    val fullPath: String = "",
    val previewAttachmentStatus: ContentStatus = ContentStatus.NotAvailable,
    val fullAttachmentStatus: ContentStatus = ContentStatus.NotAvailable,
    //indicates where an attachment is found within a MimeMessage
    val mimePartId: String? = null,
    val headerFields: List<Pair<String, String>> = emptyList()
) {
    /**
     * Computed on each access from fullPath, so "/a/b.pdf" gives "/a/b.pdf.compressed".
     */
    val compressedFullPath: String
        get() = this.fullPath + ".compressed"
}
