/*
 * Mutable pair of a content path and status, both null by default.
 */
package de.meldalio.mail.localstorage.room.model

data class AttachmentContent(
    var path: String? = null,
    var status: String? = null
)
