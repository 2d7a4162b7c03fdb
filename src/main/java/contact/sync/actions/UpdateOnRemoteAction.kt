/*
 * For each record with both a local raw entity id and a remote contact id, reads the local contact
 * data, converts it to a SpicaContact, sends it to remote with updateContact and writes the
 * returned contact back onto the same local raw entity. Each step runs only if the previous one
 * returned Success. Failures are gathered in the inherited errors set through recordResult, and
 * that record is then skipped.
 */
package contact.sync.actions

import app.contacts.export.SpicaContactMapper
import app.contacts.repository.ContactRepository
import app.loadstate.LoadResult
import app.sync.contacts.ContactRecord
import de.meldalio.mail.common.AccountId

/**
 * Überträgt für alle Kontakte mit lokaler ID und remote-ID die lokalen Kontaktdaten per
 * [ContactRepository] auf remote und schreibt den aktualisierten Kontakt anschließend lokal.
 */
internal class UpdateOnRemoteAction(
    private val contactSyncRepository: ContactRepository,
    private val androidAccountName: String,
    private val androidAccountType: String,
    currentAccountId: AccountId,
    /**
     * Bei Ausführung werden die lokalen Kontaktdaten dem Typ
     * [de.meldalio.mail.spica.model.api.SpicaContact] zugeordnet und umgekehrt
     */
    private val apiSyncContactEntityMapper: SpicaContactMapper,
) : SyncAction(SyncType.UpdateOnRemote) {
    @Suppress("MemberVisibilityCanBePrivate")
    val accountId = currentAccountId

    /**
     * Tatsächliche Implementierung innerhalb der syncContacts-Funktion
     */
    override suspend fun syncContacts(contacts: Iterable<ContactRecord>) {
        contacts.forEach { record ->
            val localRawEntityId: Long? = record.contactData?.id
            val contactId: String? = record.syncContact?.contactId
            if (localRawEntityId != null && contactId != null) {
                // The Success payload of this call is the local contact data fed to the mapper, so
                // an error here ends processing of this record.
                val result = recordResult(contactSyncRepository.storeLastModificationTime(
                    androidAccountName,androidAccountType,localRawEntityId ))
                if (result is LoadResult.Success) {
                    val contactData = result.data

                    val updatedContact =
                        apiSyncContactEntityMapper.toSpicaContact(contactData)

                    val updateResult = recordResult(
                        contactSyncRepository.updateContact(accountId, contactId, updatedContact) )

                    if (updateResult is LoadResult.Success) {
                        // The remote response is mapped back instead of the locally read data, so
                        // the local copy takes on whatever remote returned for this contact.
                        val entities = listOf(
                            apiSyncContactEntityMapper.toEntity(updateResult.data, localRawEntityId))
                        contactSyncRepository.updateContacts(
                            entities, androidAccountName, androidAccountType)
                    }
                }
            }
        }
    }
}
