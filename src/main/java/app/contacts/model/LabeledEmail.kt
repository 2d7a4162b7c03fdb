package app.contacts.model

import mail.telekom.de.model.contacts.AddressType

/** An email address of a contact with its private or business label. */
data class LabeledEmail(
    val email: String,
    val addressType: AddressType,
)
