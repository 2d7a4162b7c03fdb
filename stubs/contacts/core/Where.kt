// Stand-in for the contacts library's (contacts.core) query fields and where clauses: a where is one
// field tested for a value (or for being set), matched against the entities that a query reads.
package contacts.core

import contacts.core.entities.Contact
import contacts.core.entities.Group

/** The fields that the app's queries test. */
enum class Field {
    EMAIL_ADDRESS,
    RAW_CONTACT_ID,
    GROUP_MEMBERSHIP_GROUP_ID,
    GROUP_TITLE,
}

/** A field equal to [value], or, with no value, a field that is set. */
class Where internal constructor(private val field: Field, private val value: Any?) {
    private fun test(values: List<Any?>): Boolean =
        if (value == null) values.any { it != null && it.toString().isNotEmpty() }
        else values.any { it?.toString() == value.toString() }

    internal fun matches(contact: Contact): Boolean = test(
        when (field) {
            Field.EMAIL_ADDRESS -> contact.rawContacts.flatMap { raw -> raw.emails.map { it.Q() } }
            Field.RAW_CONTACT_ID -> contact.rawContacts.map { it.id }
            Field.GROUP_MEMBERSHIP_GROUP_ID -> contact.rawContacts.flatMap { it.groupIds }
            Field.GROUP_TITLE -> emptyList()
        }
    )

    internal fun matches(group: Group): Boolean =
        test(if (field == Field.GROUP_TITLE) listOf(group.title ?: "") else emptyList())
}

/** The fields a query reads; this stand-in always reads every field. */
object Include
