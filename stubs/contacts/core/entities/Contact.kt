// Stand-in for the contacts library's (contacts.core) contact entities: a contact is the raw
// contacts the Android contacts provider joins under one contact id; its mutable copy holds the data
// rows that an update writes back.
package contacts.core.entities

import android.net.Uri

/** A contact: its raw contacts of the queried accounts. */
class Contact internal constructor(val id: Long, internal val rawContacts: List<RawContact>, internal val photoUri: Uri?) {
    /** The raw contacts, by id. */
    fun t(): List<RawContact> = rawContacts

    /** Whether any raw contact has a phone number. */
    fun k(): Boolean? = rawContacts.any { it.phones.isNotEmpty() }

    /** The uri of the contact's photo, or null when it has none. */
    fun W(): Uri? = photoUri

    /** A mutable copy of the contact with its present data, changed by [block]. */
    fun mutableCopy(block: (MutableContact) -> Unit): MutableContact =
        MutableContact(id, rawContacts.map { it.toMutable() }).also(block)
}

/** A raw contact: one account's data rows of a contact. */
class RawContact internal constructor(
    val id: Long,
    internal val contactId: Long,
    val name: Name?,
    val emails: List<Email>,
    val phones: List<Phone>,
    val addresses: List<Address>,
    val events: List<Event>,
    val ims: List<Im>,
    val websites: List<Website>,
    val note: Note?,
    val organization: Organization?,
    internal val groupIds: List<Long>,
    internal val photo: ByteArray?,
) {
    /** The email addresses. */
    fun s0(): List<Email> = emails

    /** The phone numbers. */
    fun N(): List<Phone> = phones

    internal fun toMutable() = MutableRawContact(
        id,
        name?.let { NewName().apply { displayName = it.displayName; givenName = it.givenName; familyName = it.familyName; prefix = it.prefix; middleName = it.middleName; suffix = it.suffix } },
        note?.let { NewNote().apply { note = it.note } },
        organization?.let { NewOrganization().apply { company = it.company; title = it.title } },
        emails.mapTo(mutableListOf()) { NewEmail().apply { type = it.type; label = it.label; address = it.address } },
        phones.mapTo(mutableListOf()) { NewPhone().apply { number = it.number; type = it.type; label = it.label } },
        addresses.mapTo(mutableListOf()) {
            NewAddress().apply { type = it.type; label = it.label; street = it.street; city = it.city; region = it.region; postcode = it.postcode; country = it.country }
        },
        events.mapTo(mutableListOf()) { NewEvent().apply { type = it.type; label = it.label; date = it.date } },
        ims.mapTo(mutableListOf()) { NewIm().apply { data = it.data; protocol = it.protocol; customProtocol = it.customProtocol } },
        websites.mapTo(mutableListOf()) { NewWebsite().apply { url = it.url } },
    )
}

/** A contact being changed: the data rows each of its raw contacts will hold after the update. */
class MutableContact internal constructor(val id: Long, internal val rawContacts: List<MutableRawContact>) {
    /** A new photo to write, or null to keep the present one. */
    internal var newPhoto: ByteArray? = null
}

/** A raw contact being changed. */
class MutableRawContact internal constructor(
    val id: Long,
    internal var name: NewName?,
    internal var note: NewNote?,
    internal var organization: NewOrganization?,
    internal val emails: MutableList<NewEmail>,
    internal val phones: MutableList<NewPhone>,
    internal val addresses: MutableList<NewAddress>,
    internal val events: MutableList<NewEvent>,
    internal val ims: MutableList<NewIm>,
    internal val websites: MutableList<NewWebsite>,
)
