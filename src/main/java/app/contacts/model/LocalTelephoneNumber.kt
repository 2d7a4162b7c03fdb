package app.contacts.model

/** A telephone number of a contact with its kind. */
data class LocalTelephoneNumber(
    val number: String,
    val type: PhoneType,
) {
    /** The kinds of number; the Spica server names them the same way. */
    enum class PhoneType {
        PRIVATE,
        BUSINESS,
        PRIVATE_MOBILE,
        BUSINESS_MOBILE,
        PRIVATE_FAX,
        BUSINESS_FAX,
        PRIVATE_VOIP,
        BUSINESS_VOIP,
        UNKNOWN,
    }
}
