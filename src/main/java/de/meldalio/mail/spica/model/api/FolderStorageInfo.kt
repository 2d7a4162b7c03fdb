/*
 * Describes one folder's storage: its current expiry, the expiry choices offered, the largest
 * allowed expiry, its path and storage statistics, with each field read by Gson from its JSON key.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

/**
 * Recursive, since subFolderStorageInfos nests this same type, so one object can describe a folder
 * and every folder below it.
 */
data class FolderStorageInfo(
        @SerializedName("expiry") val expiry: Expiry?,
        @SerializedName("expiryOptions") val expiryOptions: List<Expiry>,
        @SerializedName("folderPath") val folderPath: FolderPath?,
        @SerializedName("maxAllowedExpiry") val maxAllowedExpiry: Expiry?,
        @SerializedName("storageStats") val storageStats: StorageStats?,
        @SerializedName("subFolderStorageInfos") val subFolderStorageInfos: List<FolderStorageInfo>
)
