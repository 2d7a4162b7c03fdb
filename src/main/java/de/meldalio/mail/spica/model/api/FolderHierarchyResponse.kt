/*
 * Gson-parsed folder tree response with top-level folder nodes and an optional error description.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class FolderHierarchyResponse(
    @SerializedName("error")
    val error: ErrorDescription?,
    @SerializedName("folders")
    val folders: List<FolderHierarchy>? = null
)
