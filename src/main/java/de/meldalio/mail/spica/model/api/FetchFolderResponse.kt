/*
 * Gson-parsed fetch result with message headers, IDs the server did not recognise, and an optional
 * error.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class FetchFolderResponse(
    @SerializedName("error")
    val error: ErrorDescription?,
    @SerializedName("messageHeaders")
    val messageHeaders: List<MessageHeader>,
    @SerializedName("unknownMessages")
    val unknownMessages: List<String>
)
