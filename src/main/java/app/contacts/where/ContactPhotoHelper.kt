package app.contacts.where

import X8.p_2
import api.ContactsApi
import contacts.core.entities.Contact

/**
 * Reads the photo of a contact.
 */
object ContactPhotoHelper {
    /** The contact's photo bytes, or null when it has no photo. */
    @JvmStatic
    fun loadPhoto(contact: Contact, contactsApi: ContactsApi): ByteArray? = p_2.a(contact, contactsApi)
}
