/*
 * Pairs a Mail with a separate list of Attachment values.
 */
package de.meldalio.mail.localstorage.room.model

data class MailAttachments(
    val mail: Mail,
    val attachments: List<Attachment>
)
