package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

/**
 * Storage quota of the mailbox, in bytes. A missing key decodes to null.
 */
data class StorageQuota(
        @SerializedName("maximumStorage") val maximumStorage: Long?
)
