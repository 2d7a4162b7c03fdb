package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

/**
 * Reference to a message indicated by its [messageId] and containing [folderPath].
 */
data class MessageReference(
        @SerializedName("folderPath") val folderPath: FolderPath,
        @SerializedName("messageId") val messageId: String
)
