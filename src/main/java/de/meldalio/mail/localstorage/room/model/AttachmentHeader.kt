/*
 * One attachment header, held as a non-null key and value pair.
 */
package de.meldalio.mail.localstorage.room.model

data class AttachmentHeader(
    val key: String = "",
    val value: String = ""
)
