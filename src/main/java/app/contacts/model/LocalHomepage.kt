package app.contacts.model

import mail.telekom.de.model.contacts.AddressType

/** A homepage of a contact. */
data class LocalHomepage(
    val link: String,
    val addressType: AddressType,
)
