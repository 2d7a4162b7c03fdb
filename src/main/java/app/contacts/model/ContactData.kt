package app.contacts.model

/**
 * A contact as the contacts sync moves it between the device's contacts and the Spica server: the
 * device's raw contact id, the server's contact id, the fields both sides share, and the sync
 * columns of the raw contact (version in sync1, modifiedDate in sync2, dirty and deleted).
 */
data class ContactData(
    val id: Long = 0L,
    val contactId: String? = null,
    val prefix: String? = null,
    val title: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val company: String? = null,
    val jobTitle: String? = null,
    val birthday: String? = null,
    val anniversary: String? = null,
    val notes: String? = null,
    val picture: String? = null,
    val modifiedDate: String? = null,
    val version: String? = null,
    val addresses: List<LocalAddress>? = null,
    val telephoneNumbers: List<LocalTelephoneNumber>? = null,
    val emails: List<LabeledEmail>? = null,
    val homepages: List<LocalHomepage>? = null,
    val instantMessages: List<InstantMessage>? = null,
    val deMails: List<DeMailAddress>? = null,
    val isDirty: Boolean = false,
    val isDeleted: Boolean = false,
) {
    /** The contact was changed on the device since the last sync (the raw contact is dirty). */
    fun isLocallyModified(): Boolean = isDirty && !isDeleted

    /** The contact was deleted on the device, so the server still has to drop it. */
    fun isRemotelyModified(): Boolean = isDeleted
}
