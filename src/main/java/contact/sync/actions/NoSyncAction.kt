package contact.sync.actions

import app.sync.contacts.ContactRecord

/**
 * Für Kontakte, die lokal und remote gleich sind: es ist nichts zu tun.
 */
internal class NoSyncAction : SyncAction(SyncType.None) {
    override suspend fun syncContacts(contacts: Iterable<ContactRecord>) = Unit
}
