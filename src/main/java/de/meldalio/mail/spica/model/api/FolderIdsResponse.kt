/*
 * Gson-parsed response with folder IDs and an error description, both nullable.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class FolderIdsResponse(
    @SerializedName("error")
    val error: ErrorDescription?,
    @SerializedName("folderIds")
    val folderIds: FolderIds?
)
