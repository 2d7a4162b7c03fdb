// Stand-in for the contacts library's (contacts.core) reading and writing of the Android contacts
// provider: raw contacts with their data rows joined into contacts, groups, and an update that
// replaces a raw contact's data rows by those of its mutable copy.
package contacts.core

import android.accounts.Account
import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentUris
import android.database.Cursor
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds
import contacts.core.entities.Address
import contacts.core.entities.AddressEntity
import contacts.core.entities.Contact
import contacts.core.entities.Email
import contacts.core.entities.EmailEntity
import contacts.core.entities.Event
import contacts.core.entities.EventDate
import contacts.core.entities.EventEntity
import contacts.core.entities.Group
import contacts.core.entities.Im
import contacts.core.entities.ImEntity
import contacts.core.entities.MutableContact
import contacts.core.entities.MutableRawContact
import contacts.core.entities.Name
import contacts.core.entities.Note
import contacts.core.entities.Organization
import contacts.core.entities.Phone
import contacts.core.entities.PhoneEntity
import contacts.core.entities.RawContact
import contacts.core.entities.Website
import contacts.core.entities.typeOf

class ContactsStore(private val resolver: ContentResolver) {

    private fun accountSelection(accounts: List<Account>): Pair<String, Array<String>> {
        if (accounts.isEmpty()) return "deleted=0" to emptyArray()
        val clause = accounts.joinToString(" OR ") { "(account_name=? AND account_type=?)" }
        return "deleted=0 AND ($clause)" to accounts.flatMap { listOf(it.name, it.type) }.toTypedArray()
    }

    /** The contacts whose raw contacts belong to [accounts] (any account when empty). */
    fun contacts(accounts: List<Account>): List<Contact> {
        val (selection, args) = accountSelection(accounts)
        val raw = mutableListOf<Pair<Long, Long>>()
        resolver.query(ContactsContract.RawContacts.CONTENT_URI, arrayOf("_id", "contact_id"), selection, args, "_id")?.use {
            while (it.moveToNext()) raw += it.getLong(0) to it.getLong(1)
        }
        if (raw.isEmpty()) return emptyList()
        val rows = mutableMapOf<Long, MutableList<DataRow>>()
        // Each data row is read with columns data1 to data10 and data15 for every kind, whatever
        // the query's Include names; the contacts library reads only the included fields.
        resolver.query(
            ContactsContract.Data.CONTENT_URI,
            arrayOf("raw_contact_id", "mimetype") + (1..10).map { "data$it" } + "data15",
            "raw_contact_id IN (" + raw.joinToString(",") { "?" } + ")",
            raw.map { it.first.toString() }.toTypedArray(),
            "_id"
        )?.use {
            while (it.moveToNext()) rows.getOrPut(it.getLong(0)) { mutableListOf() } += DataRow(it)
        }
        return raw.groupBy({ it.second }, { rawContact(it.first, it.second, rows[it.first].orEmpty()) })
            .map { (contactId, rawContacts) ->
                val photoUri = if (rawContacts.any { it.photo != null }) {
                    ContactsContract.Contacts.CONTENT_URI.buildUpon().appendPath(contactId.toString()).appendPath("photo").build()
                } else null
                Contact(contactId, rawContacts, photoUri)
            }
    }

    private class DataRow(cursor: Cursor) {
        val mimetype: String? = cursor.getString(1)
        private val data = (1..10).map { cursor.getString(it + 1) }
        val blob: ByteArray? = if (cursor.getType(12) == Cursor.FIELD_TYPE_BLOB) cursor.getBlob(12) else null

        fun data(index: Int): String? = data[index - 1]

        fun int(index: Int): Int? = data(index)?.toIntOrNull()
    }

    private fun rawContact(id: Long, contactId: Long, rows: List<DataRow>): RawContact {
        fun kind(mimetype: String) = rows.filter { it.mimetype == mimetype }
        return RawContact(
            id, contactId,
            kind(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE).firstOrNull()?.let {
                Name(it.data(1), it.data(2), it.data(3), it.data(4), it.data(5), it.data(6))
            },
            kind(CommonDataKinds.Email.CONTENT_ITEM_TYPE).map {
                Email(typeOf(EmailEntity.b_2.entries.toTypedArray(), it.int(2)) { t -> t.value }, it.data(3), it.data(1))
            },
            kind(CommonDataKinds.Phone.CONTENT_ITEM_TYPE).map {
                Phone(it.data(1), typeOf(PhoneEntity.b_2.entries.toTypedArray(), it.int(2)) { t -> t.value }, it.data(3))
            },
            kind(CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE).map {
                Address(typeOf(AddressEntity.b_2.entries.toTypedArray(), it.int(2)) { t -> t.value }, it.data(3),
                    it.data(4), it.data(7), it.data(8), it.data(9), it.data(10))
            },
            kind(CommonDataKinds.Event.CONTENT_ITEM_TYPE).map {
                Event(typeOf(EventEntity.b_2.entries.toTypedArray(), it.int(2)) { t -> t.value }, it.data(3), EventDate.parse(it.data(1)))
            },
            kind(CommonDataKinds.Im.CONTENT_ITEM_TYPE).map {
                Im(it.data(1), typeOf(ImEntity.b_2.entries.toTypedArray(), it.int(5)) { t -> t.value }, it.data(6))
            },
            kind(CommonDataKinds.Website.CONTENT_ITEM_TYPE).map { Website(it.data(1)) },
            kind(CommonDataKinds.Note.CONTENT_ITEM_TYPE).firstOrNull()?.let { Note(it.data(1)) },
            kind(CommonDataKinds.Organization.CONTENT_ITEM_TYPE).firstOrNull()?.let { Organization(it.data(1), it.data(4)) },
            kind(CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE).mapNotNull { it.data(1)?.toLongOrNull() },
            kind(CommonDataKinds.Photo.CONTENT_ITEM_TYPE).firstNotNullOfOrNull { it.blob },
        )
    }

    /** The groups of [accounts] (any account when empty). */
    fun groups(accounts: List<Account>): List<Group> {
        val (selection, args) = accountSelection(accounts)
        val groups = mutableListOf<Group>()
        resolver.query(ContactsContract.Groups.CONTENT_URI, arrayOf("_id", "title"), selection, args, "_id")?.use {
            while (it.moveToNext()) groups += Group(it.getLong(0), it.getString(1))
        }
        return groups
    }

    private val writtenKinds = listOf(
        CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, CommonDataKinds.Note.CONTENT_ITEM_TYPE,
        CommonDataKinds.Organization.CONTENT_ITEM_TYPE, CommonDataKinds.Email.CONTENT_ITEM_TYPE,
        CommonDataKinds.Phone.CONTENT_ITEM_TYPE, CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,
        CommonDataKinds.Event.CONTENT_ITEM_TYPE, CommonDataKinds.Im.CONTENT_ITEM_TYPE,
        CommonDataKinds.Website.CONTENT_ITEM_TYPE,
    )

    /** Replaces the data rows of each raw contact by its mutable copy's, in one batch. */
    fun write(contact: MutableContact): Boolean {
        val operations = ArrayList<ContentProviderOperation>()
        for (raw in contact.rawContacts) {
            val kinds = if (contact.newPhoto != null) writtenKinds + CommonDataKinds.Photo.CONTENT_ITEM_TYPE else writtenKinds
            operations += ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
                .withSelection(
                    "raw_contact_id=? AND mimetype IN (" + kinds.joinToString(",") { "?" } + ")",
                    (listOf(raw.id.toString()) + kinds).toTypedArray()
                ).build()
            operations += rows(raw)
            if (raw === contact.rawContacts.first()) {
                contact.newPhoto?.let { operations += insert(raw, CommonDataKinds.Photo.CONTENT_ITEM_TYPE).withValue("data15", it).build() }
            }
        }
        return try {
            resolver.applyBatch(ContactsContract.AUTHORITY, operations)
            true
        } catch (e: Exception) {
            false
        }
    }

    private fun insert(raw: MutableRawContact, mimetype: String) =
        ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
            .withValue("raw_contact_id", raw.id).withValue("mimetype", mimetype)

    private fun rows(raw: MutableRawContact): List<ContentProviderOperation> {
        val rows = mutableListOf<ContentProviderOperation.Builder>()
        raw.name?.let {
            val display = it.displayName ?: listOfNotNull(it.prefix, it.givenName, it.middleName, it.familyName, it.suffix)
                .filter { part -> part.isNotEmpty() }.joinToString(" ")
            rows += insert(raw, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE).withValue("data1", display)
                .withValue("data2", it.givenName).withValue("data3", it.familyName).withValue("data4", it.prefix)
                .withValue("data5", it.middleName).withValue("data6", it.suffix)
        }
        raw.note?.let { rows += insert(raw, CommonDataKinds.Note.CONTENT_ITEM_TYPE).withValue("data1", it.note) }
        raw.organization?.let {
            rows += insert(raw, CommonDataKinds.Organization.CONTENT_ITEM_TYPE).withValue("data1", it.company).withValue("data4", it.title)
        }
        raw.emails.forEach {
            rows += insert(raw, CommonDataKinds.Email.CONTENT_ITEM_TYPE).withValue("data1", it.address)
                .withValue("data2", it.type?.value).withValue("data3", it.label)
        }
        raw.phones.forEach {
            rows += insert(raw, CommonDataKinds.Phone.CONTENT_ITEM_TYPE).withValue("data1", it.number)
                .withValue("data2", it.type?.value).withValue("data3", it.label)
        }
        raw.addresses.forEach {
            rows += insert(raw, CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE).withValue("data2", it.type?.value)
                .withValue("data3", it.label).withValue("data4", it.street).withValue("data7", it.city)
                .withValue("data8", it.region).withValue("data9", it.postcode).withValue("data10", it.country)
        }
        raw.events.forEach {
            rows += insert(raw, CommonDataKinds.Event.CONTENT_ITEM_TYPE).withValue("data1", it.date?.toDataValue())
                .withValue("data2", it.type?.value).withValue("data3", it.label)
        }
        raw.ims.forEach {
            rows += insert(raw, CommonDataKinds.Im.CONTENT_ITEM_TYPE).withValue("data1", it.data)
                .withValue("data5", it.protocol?.value).withValue("data6", it.customProtocol)
        }
        raw.websites.forEach { rows += insert(raw, CommonDataKinds.Website.CONTENT_ITEM_TYPE).withValue("data1", it.url) }
        return rows.map { it.build() }
    }
}
