package contact.sync.actions

import timber.log.Timber
import app.contacts.repository.ContactRepository
import app.loadstate.LoadResult
import app.sync.contacts.ContactRecord
import de.meldalio.mail.common.AccountId

/**
 * Löscht die übergebenen Kontakte, die eine remote-ID haben, auf remote und bei Erfolg auch lokal.
 * Kontakte ohne remote-ID werden nur lokal gelöscht.
 */
internal class DeleteOnRemoteAction(
    private val contactSyncRepository: ContactRepository,
    private val androidAccountName: String,
    private val androidAccountType: String,
    currentAccountId: AccountId
) : SyncAction(SyncType.DeleteOnRemote) {
    @Suppress("MemberVisibilityCanBePrivate")
    val accountId = currentAccountId
    override suspend fun syncContacts(contacts : Iterable<ContactRecord>) {
        /** Auswahl aller Kontakte, die remote eine ID haben. */
        val onRemoteContacts = contacts.filter {it.syncContact?.contactId != null}
        /** Auswahl aller Kontakte ohne remote-ID, z.B. nur lokal angelegte Kontakte **/
        val onlyLocalContacts = contacts.filter { it.syncContact?.contactId == null }

        val contactIdsToDelete = onRemoteContacts.mapNotNull { it.syncContact?.contactId }
        // The remote delete is called even when the id list is empty.
        val deletionResult = recordResult(contactSyncRepository.deleteContacts(accountId, contactIdsToDelete))

        // Remote contacts are removed locally only after the remote delete succeeded. On failure
        // their local entries stay untouched.
        if (deletionResult is LoadResult.Success<*>) {
            Timber.tag("CONTACTS_SYNC").d("Deleted ${contactIdsToDelete.size } remote contact(s)." )
            // Contacts without a local id are skipped, since there is nothing local to remove.
            val entityIdsToDelete = onRemoteContacts.filter { it.contactData?.id != null }.mapNotNull { it.contactData?.id }
            recordResult(
                contactSyncRepository.saveContactList(
                    androidAccountName, androidAccountType, entityIdsToDelete))
            Timber.tag("CONTACTS_SYNC").d("Deleted ${entityIdsToDelete.size } local contact(s).")
        }

        // Kontakte ohne remote-ID werden nur lokal gelöscht.
        val entityIdsToReset = onlyLocalContacts.filter { it.contactData?.id != null }.mapNotNull { it.contactData?.id }
        // This runs whatever the remote result was, so local-only contacts are handled even when
        // the remote delete failed.
        recordResult(
            contactSyncRepository.saveContactList(
                androidAccountName, androidAccountType, entityIdsToReset))

        // This counts all local-only contacts, including those without a local id that were never
        // passed on.
        Timber.tag("CONTACTS_SYNC").d("Deleted ${onlyLocalContacts.size } local only contact(s).")
    }
}
