/*
 * Gson-mapped folder tree node carrying path, counts and sync markers, and nesting child nodes of
 * the same type under folders.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class FolderHierarchy(
    @SerializedName("folderHash")
    val folderHash: String? = null,
    @SerializedName("highestModSeq")
    val highestModSeq: Int,
    @SerializedName("folderPath")
    val folderPath: FolderPath? = null,
    @SerializedName("folders")
    val folders: List<FolderHierarchy>? = null, // recursion
    @SerializedName("sequence")
    val sequence: Long? = null,
    @SerializedName("standard")
    val standard: Boolean? = null,
    @SerializedName("timestamp")
    val timestamp: Long? = null,
    @SerializedName("totalCount")
    val totalCount: Int? = null,
    @SerializedName("unseenCount")
    val unseenCount: Int? = null
)
