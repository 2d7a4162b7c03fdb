package app.sync.contacts

import app.contacts.model.ContactData
import de.meldalio.mail.spica.model.api.SpicaSyncContact

/**
 * A contact of the sync: its device copy, its entry on the server, or both when they share the
 * contact id.
 */
data class ContactRecord(
    val contactData: ContactData?,
    val syncContact: SpicaSyncContact?,
) {
    /** The contact id, or for a device contact not yet on the server its raw contact id. */
    val key: String
        get() = contactData?.contactId ?: syncContact?.contactId ?: "local:${contactData?.id}"
}
