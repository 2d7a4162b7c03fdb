/*
 * Result of a folder resync, listing changed and deleted IDs along with the highest mod sequence,
 * a timestamp and an optional error.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class ResyncFolderResponse(
        @SerializedName("error") val error: ErrorDescription?,
        @SerializedName("changed") val changed: List<String>,
        @SerializedName("deleted") val deleted: List<String>,
        @SerializedName("highestModSeq") val highestModSeq: Int,
        @SerializedName("timestamp") val timestamp: Long
)
