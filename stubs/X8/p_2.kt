// Stand-in for the short name of the contacts library's photo helpers: read a contact's photo bytes
// from the contacts provider, or set the photo that the contact's update writes.
package X8

import api.ContactsApi
import contacts.core.entities.Contact
import contacts.core.entities.MutableContact

object p_2 {
    /** The photo bytes of the contact being changed, or null when it has no photo. */
    @JvmStatic
    fun b(contact: MutableContact, contactsApi: ContactsApi): ByteArray? =
        contactsApi.a().c().firstOrNull { it.id == contact.id }?.let { a(it, contactsApi) }

    /** The photo bytes of the contact, or null when it has no photo. */
    @JvmStatic
    fun a(contact: Contact, contactsApi: ContactsApi): ByteArray? =
        contact.rawContacts.firstNotNullOfOrNull { it.photo }

    /** Sets the photo that the contact's update writes. */
    @JvmStatic
    fun e(contact: MutableContact, photo: u_2) {
        contact.newPhoto = photo.bytes
    }
}
