package contact.sync.actions

import app.contacts.export.SpicaContactMapper
import app.contacts.repository.ContactRepository
import app.loadstate.LoadResult
import app.sync.contacts.ContactRecord
import de.meldalio.mail.common.AccountId

/**
 * Legt alle Kontakte, die es nur lokal und noch ohne remote-ID gibt, remote an und schreibt den
 * angelegten Kontakt mit seiner remote-ID lokal zurück.
 */
internal class InsertOnRemoteAction(
    private val contactSyncRepository: ContactRepository,
    private val androidAccountName: String,
    private val androidAccountType: String,
    currentAccountId: AccountId,
    private val apiSyncContactEntityMapper: SpicaContactMapper
) : SyncAction(SyncType.InsertOnRemote) {
    val accountId = currentAccountId

    override suspend fun syncContacts(contacts: Iterable<ContactRecord>) {
        contacts.forEach { record ->
            val localRawEntityId = record.contactData?.id ?: return@forEach
            // The sync rows carry no fields, so the full contact is read first.
            val local = recordResult(
                contactSyncRepository.storeLastModificationTime(androidAccountName, androidAccountType, localRawEntityId))
            val contactData = (local as? LoadResult.Success)?.data ?: return@forEach
            val created = recordResult(
                contactSyncRepository.createContact(accountId, apiSyncContactEntityMapper.toSpicaContact(contactData)))
            if (created is LoadResult.Success) {
                contactSyncRepository.updateContacts(
                    listOf(apiSyncContactEntityMapper.toEntity(created.data, localRawEntityId)),
                    androidAccountName, androidAccountType)
            }
        }
    }
}
