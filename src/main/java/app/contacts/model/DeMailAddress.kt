package app.contacts.model

/** A De-Mail address of a contact, kept apart from its other email addresses. */
data class DeMailAddress(
    val address: String,
)
