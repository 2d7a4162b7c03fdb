package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

/**
 * Sizes of the stored messages of a folder or of the whole mailbox, in bytes. Absent keys decode to
 * null.
 */
data class StorageStats(
        @SerializedName("sizeOfMessages") val sizeOfMessages: Long?,
        @SerializedName("sizeOfDeletedMessages") val sizeOfDeletedMessages: Long?
)
