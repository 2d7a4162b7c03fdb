package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

/**
 * Model containing a contact sync data.
 */
data class SpicaSyncContact(
	@SerializedName("contactId")
	val contactId: String?,
	@SerializedName("version")
	val version: String?
)
