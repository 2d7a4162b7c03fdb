package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

/**
 * Wrapper for result of information about the quota and usage of storage for mail folders of the user.
 */
data class StorageInfo(
	@SerializedName("globalStorageQuotas")
	val globalStorageQuotas: StorageQuota?,
	@SerializedName("globalStorageStats")
	val globalStorageStats: StorageStats?,
	@SerializedName("standardFolder")
	val standardFolder: List<FolderStorageInfo>,
	@SerializedName("standardFolderStorageStats")
	val standardFolderStorageStats: StorageStats?,
	@SerializedName("userFolder")
	val userFolder: List<FolderStorageInfo>,
	@SerializedName("userFolderStorageStats")
	val userFolderStorageStats: StorageStats?
)
