package contact.sync.actions

import app.contacts.export.SpicaContactMapper
import app.contacts.repository.ContactRepository
import app.loadstate.LoadResult
import app.sync.contacts.ContactRecord
import de.meldalio.mail.common.AccountId

/**
 * Lädt für alle Kontakte, die es nur remote gibt, die Kontaktdaten per [ContactRepository] von
 * remote und legt sie lokal an.
 */
internal class InsertOnLocalAction(
    private val contactSyncRepository: ContactRepository,
    private val androidAccountName: String,
    private val androidAccountType: String,
    currentAccountId: AccountId,
    private val apiSyncContactEntityMapper: SpicaContactMapper
) : SyncAction(SyncType.InsertOnLocal) {
    val accountId = currentAccountId

    override suspend fun syncContacts(contacts: Iterable<ContactRecord>) {
        // A contact whose details can't be loaded is recorded in errors and left out.
        val entities = contacts.mapNotNull { it.syncContact?.contactId }.mapNotNull { contactId ->
            val result = recordResult(contactSyncRepository.getContactDetails(accountId, contactId))
            if (result is LoadResult.Success) apiSyncContactEntityMapper.toEntity(result.data, 0L) else null
        }
        contactSyncRepository.insertContacts(entities, androidAccountName, androidAccountType)
    }
}
