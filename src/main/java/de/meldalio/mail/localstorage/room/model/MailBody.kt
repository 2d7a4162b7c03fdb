/*
 * Holds mail content in up to three nullable formats: HTML, rich text and plain text.
 */
package de.meldalio.mail.localstorage.room.model

data class MailBody(

    var html: String? = null,

    var richText: String? = null,

    var plain: String? = null
)
