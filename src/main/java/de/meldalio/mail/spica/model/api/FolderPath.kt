/*
 * Gson-mapped wrapper around a folder's path string, used inside FolderHierarchy.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class FolderPath(
    @SerializedName("path")
    val path: String
)
