// Stand-in for the short name of the contacts library's mutable contact helpers: set a name, note or
// organization, remove every row of a kind, or add a row of a kind (to the first raw contact).
package X8

import contacts.core.entities.MutableContact
import contacts.core.entities.NewAddress
import contacts.core.entities.NewEmail
import contacts.core.entities.NewEvent
import contacts.core.entities.NewIm
import contacts.core.entities.NewName
import contacts.core.entities.NewNote
import contacts.core.entities.NewOrganization
import contacts.core.entities.NewPhone
import contacts.core.entities.NewWebsite

/**
 * Edits a mutable contact's raw contacts: the name, note and organization setters and the row
 * adders act only on the first raw contact and do nothing when there is none, while each remover
 * clears its kind of row on every raw contact.
 */
object n_2 {
    private fun first(contact: MutableContact) = contact.rawContacts.firstOrNull()

    fun P(contact: MutableContact, block: (NewName) -> Unit) { first(contact)?.name = NewName().also(block) }

    fun Q(contact: MutableContact, block: (NewNote) -> Unit) { first(contact)?.note = NewNote().also(block) }

    fun R(contact: MutableContact, block: (NewOrganization) -> Unit) { first(contact)?.organization = NewOrganization().also(block) }

    fun J(contact: MutableContact) = contact.rawContacts.forEach { it.addresses.clear() }

    fun K(contact: MutableContact) = contact.rawContacts.forEach { it.emails.clear() }

    fun L(contact: MutableContact) = contact.rawContacts.forEach { it.events.clear() }

    fun M(contact: MutableContact) = contact.rawContacts.forEach { it.ims.clear() }

    fun N(contact: MutableContact) = contact.rawContacts.forEach { it.phones.clear() }

    fun O(contact: MutableContact) = contact.rawContacts.forEach { it.websites.clear() }

    fun j(contact: MutableContact, block: (NewAddress) -> Unit) { first(contact)?.addresses?.add(NewAddress().also(block)) }

    fun k(contact: MutableContact, block: (NewEmail) -> Unit) { first(contact)?.emails?.add(NewEmail().also(block)) }

    fun l(contact: MutableContact, block: (NewEvent) -> Unit) { first(contact)?.events?.add(NewEvent().also(block)) }

    fun m(contact: MutableContact, block: (NewIm) -> Unit) { first(contact)?.ims?.add(NewIm().also(block)) }

    fun n(contact: MutableContact, block: (NewPhone) -> Unit) { first(contact)?.phones?.add(NewPhone().also(block)) }

    fun o(contact: MutableContact, block: (NewWebsite) -> Unit) { first(contact)?.websites?.add(NewWebsite().also(block)) }
}
