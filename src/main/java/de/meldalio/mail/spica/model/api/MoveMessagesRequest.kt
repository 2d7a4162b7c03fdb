package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

/**
 * Request all of the given [messageIds] to be moved into the [targetFolder]
 * at the user's mail account
 */
data class MoveMessagesRequest(
        @SerializedName("ids") val messageIds: List<String>?,
        @SerializedName("targetFolder") val targetFolder: FolderPath
)
