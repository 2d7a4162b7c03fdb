/*
 * Gson-mapped ID listing for one folder, keyed by hash, with its mod-sequence, UID validity,
 * message IDs and xguids.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class FolderIds(
    @SerializedName("folderHash")
    val folderHash: String,
    @SerializedName("highestModSeq")
    val highestModSeq: Int,
    @SerializedName("uidValidity")
    val uidValidity: Int,
    @SerializedName("messageIds")
    val messageIds: List<String>,
    @SerializedName("xguids")
    val xguids: List<String>
)
