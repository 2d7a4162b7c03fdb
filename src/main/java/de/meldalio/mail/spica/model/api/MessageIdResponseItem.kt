/*
 * Holds one response entry from JSON: a message id with its folder path and boolean result.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class MessageIdResponseItem(
   @SerializedName("booleanResponse") val booleanResponse: BooleanResponse?,
   @SerializedName("folderPath") val folderPath: FolderPath?,
   @SerializedName("messageId") val messageId: String
)
