package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

/**
 * Wrapper for result of information about the quota and usage of storage for mail folders of the user.
 */
data class StorageInfoResponse(
	@SerializedName("error")
	val errorDescription: ErrorDescription?,
	@SerializedName("storageInfo")
	val storageInfo: StorageInfo?
)
