package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

/**
 * Model containing a contact data.
 */
data class SpicaContact(
	@SerializedName("contactId")
	val contactId: String?,
	@SerializedName("title")
	val title: String?,
	@SerializedName("first")
	val firstName: String?,
	@SerializedName("last")
	val lastName: String?,
	@SerializedName("prefix")
	val prefix: String?,
	@SerializedName("notes")
	val notes: String?,
	@SerializedName("company")
	val company: String?,
	@SerializedName("jobTitle")
	val jobTitle: String?,
	@SerializedName("picture")
	val picture: String?,
	@SerializedName("deMails")
	val deMails: List<DeMail>?,
	@SerializedName("addresses")
	val addresses: List<Address>?,
	@SerializedName("telephoneNumbers")
	val telephoneNumbers: List<TelephoneNumber>?,
	@SerializedName("emails")
	val emails: List<EmailAddress>?,
	@SerializedName("homepages")
	val homepages: List<Homepage>?,
	@SerializedName("instantMessagings")
	val instantMessagings: List<InstantMessaging>?,
	@SerializedName("modifiedDate")
	val modifiedDate: String?,
	@SerializedName("version")
	val version: String?,
	@SerializedName("anniversary")
	val anniversary: String?,
	@SerializedName("birthday")
	val birthday: String?
)
