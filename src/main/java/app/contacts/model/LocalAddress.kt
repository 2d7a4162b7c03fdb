package app.contacts.model

import mail.telekom.de.model.contacts.AddressType

/** A postal address of a contact. */
data class LocalAddress(
    val street: String?,
    val zipCode: String?,
    val city: String?,
    val state: String?,
    val country: String?,
    val addressType: AddressType?,
)
