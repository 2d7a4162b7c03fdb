/*
 * Immutable record describing one mail attachment, with its type details, size, optional preview
 * and full content, and header fields; every field has a default.
 */
package de.meldalio.mail.localstorage.room.model

data class Attachment(
    val index: Int = -1,
    val fileName: String? = null,
    val attachmentType: String? = null,
    val mediaType: String? = null,
    val subType: String? = null,
    val isInline: Boolean = false,
    val contentId: String = "",
    val sizeInBytes: Long? = null,
    val preview: AttachmentContent? = null,
    val full: AttachmentContent? = null,
    val mimePartId: String? = null,
    val headerFields: List<AttachmentHeader> = emptyList()
)
