/*
 * Gson request body naming the message IDs to fetch, with optional field names.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class FetchFolderRequest(
    @SerializedName("fields")
    val fields: List<String>? = null,
    @SerializedName("messageIds")
    val messageIds: List<String>
)
