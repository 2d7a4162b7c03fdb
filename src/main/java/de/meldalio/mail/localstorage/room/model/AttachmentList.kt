/*
 * Wraps a list of attachments as a read-only Collection and forwards each membership, emptiness
 * and iteration query to that list.
 */
package de.meldalio.mail.localstorage.room.model

/**
 * size is a constructor parameter that defaults to the list's length, while isEmpty reads the list
 * itself.
 */
data class AttachmentList(
    val attachments: List<Attachment>,
    override val size: Int = attachments.size
) : Collection<Attachment> {

    override fun contains(element: Attachment): Boolean =
        attachments.contains(element)

    override fun containsAll(elements: Collection<Attachment>): Boolean =
        attachments.containsAll(elements)

    override fun isEmpty(): Boolean =
        attachments.isEmpty()

    override fun iterator(): Iterator<Attachment> =
        attachments.iterator()

    companion object {
        // Builds an instance with no attachments and size zero.
        fun empty(): AttachmentList =
            AttachmentList(attachments = emptyList(), size = 0)
    }
}
