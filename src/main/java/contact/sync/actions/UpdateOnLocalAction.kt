/*
 * For every record with both a remote contact id and a positive local raw contact id, fetches the
 * remote contact details through the repository, maps them onto that local raw id and writes them
 * to the local Android account. Records lacking either id are skipped, and failed fetches land in
 * the inherited errors set via recordResult.
 */
package contact.sync.actions

import app.contacts.export.SpicaContactMapper
import app.contacts.repository.ContactRepository
import app.loadstate.LoadResult
import app.sync.contacts.ContactRecord
import de.meldalio.mail.common.AccountId

/**
 * Lädt für alle Kontakte mit remote-ID und lokaler ID die Kontaktdaten per [ContactRepository]
 * von remote und schreibt sie lokal.
 */
internal class UpdateOnLocalAction(
    private val contactSyncRepository: ContactRepository,
    private val androidAccountName: String,
    private val androidAccountType: String,
    currentAccountId: AccountId,
    /**
     * Bei Ausführung wird der [de.meldalio.mail.spica.model.api.SpicaContact] den lokalen
     * Kontaktdaten zugeordnet
     */
    private val apiSyncContactEntityMapper: SpicaContactMapper
) : SyncAction(SyncType.UpdateOnLocal) {
    val accountId = currentAccountId
    override suspend fun syncContacts(contacts : Iterable<ContactRecord>) {
        contacts.forEach{record ->
            val contactId = record.syncContact?.contactId
            // A missing local id becomes 0, so the check below rejects null as well as
            // non-positive ids; for example, null, 0 or -5 are all skipped.
            val localRawContactId =  record.contactData?.id  ?: 0L
            if(contactId != null && localRawContactId > 0L){
                val result = recordResult(contactSyncRepository.getContactDetails(accountId, contactId))
                // On an error the exception is already recorded and this record is simply passed
                // over.
                if (result is LoadResult.Success) {
                    val contact = result.data
                    val entity = apiSyncContactEntityMapper.toEntity(contact, localRawContactId)
                    contactSyncRepository.updateContacts(listOf(entity), androidAccountName, androidAccountType)
                }
            }
        }
    }
}
