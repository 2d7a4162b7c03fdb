/*
 * Runs an Android contact sync for one device account: it finds the app account whose email equals
 * the account name and decides whether any work is needed. If so, it merges local and remote
 * contacts by id and hands each merged record to a sync action chosen for it. Records that share
 * an action are synced as one batch, and each action's errors are collected by action type and
 * logged at the end. Contact groups are then compared with the remote list, and new or changed
 * groups are written to the device. Finally the modification time read at the start is passed to
 * the account repository.
 */
package app.sync.contacts

import android.accounts.Account
import android.content.AbstractThreadedSyncAdapter
import android.content.ContentProviderClient
import android.content.Context
import android.content.SyncResult
import android.os.Bundle
import app.attachments.Analytics
import app.contacts.export.ContactGroupMapper
import app.contacts.export.SpicaContactMapper
import app.contacts.repository.ContactRepository
import app.loadstate.LoadResult
import app.loadstate.LoadResult.Success
import app.loadstate.valueOrElse
import contact.sync.actions.SyncType
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.common.exceptions.ContactSyncFailedException
import de.meldalio.mail.common.exceptions.ContactSyncRemoteException
import de.meldalio.mail.spica.model.api.ContactGroup
import de.meldalio.mail.spica.model.api.SpicaSyncContact
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import app.contacts.model.ContactData
import logging.Logger as AppLogger
import mail.model2.AccountEntity
import mail.model2.ContactGroupEntity
import mail.sync.AccountRepository

/**
 * Passing true as the base class's autoInitialize flag lets the framework's initialization
 * requests be handled by marking the account syncable.
 */
class ContactSyncAdapter(
    context: Context,
    private val ioDispatcher: CoroutineDispatcher,
    private val contactSyncRepository: ContactRepository,
    private val accountRepository: AccountRepository,
    private val logManager: Analytics
) : AbstractThreadedSyncAdapter(context, true) {
    /**
     * A single mapper instance is handed to every sync action created in every run of this
     * adapter.
     */
    private val syncStatusStore = SpicaContactMapper()
    private val contactGroupMapper = ContactGroupMapper()
    /**
     * Installed in the runBlocking context below; it only writes exceptions delivered to it to the
     * app log.
     */
    private val exceptionHandler = SyncExceptionHandler()

    /**
     * Returns true whenever the account's stored date differs from the repository's modification
     * time. When the two are equal, it returns true only if some local contact is flagged as
     * locally or remotely modified. For example, equal dates of 1000 with no flagged contacts, or
     * with an empty contact list, give false.
     */
    private fun isSyncNeeded(
        lastContactSyncDate: Long,
        accountEntity: AccountEntity,
        localContacts: List<ContactData>
    ) = if (accountEntity.lastContactsSyncDate == lastContactSyncDate) {
        // apply only logs on false and returns the Boolean unchanged.
        localContacts.any { it.isLocallyModified() || it.isRemotelyModified() }
            .apply { if (!this) AppLogger.withTag("CONTACTS_SYNC").info("Quick check determined that no contact sync was needed.") }
    } else {
        true
    }

    override fun onPerformSync(account: Account?, extras: Bundle?, authority: String?, provider: ContentProviderClient?, syncResult: SyncResult?) {
        try {
            runBlocking(exceptionHandler) {
                // A null account yields empty strings, which can match only an app account whose
                // email is empty.
                val emailAddress = account?.name ?: ""
                val accountType = account?.type ?: ""

                AppLogger.withTag("CONTACTS_SYNC").info("onPerformSync for account -> $emailAddress")

                // Contacts are always synced in the context of the matching account
                val accountList = accountRepository.observeAccountList().first()
                // A failed account load or no matching email ends the run silently: nothing is
                // synced, reported or updated.
                if (accountList !is Success) return@runBlocking
                val accountEntity = accountList.data.firstOrNull { it.email == emailAddress } ?: return@runBlocking

                val lastModificationTime = contactSyncRepository.getContactsLastModificationTime(accountEntity.toAccountId())
                // A failed read falls back to 0L, which later also stops updateLastSyncDate from
                // storing anything.
                val lastContactSyncDate = if (lastModificationTime is Success) lastModificationTime.data else 0L

                // Fetch locally stored contacts
                val localContacts = contactSyncRepository
                        .findContact(emailAddress, accountType)
                        .valueOrElse { throw IllegalStateException("Cannot get local contacts due to $it.") }

                // Local contacts are loaded before this check because it needs their modification
                // flags. A failed local load has already thrown IllegalStateException, which the
                // generic catch reports.
                if (!isSyncNeeded(lastContactSyncDate, accountEntity, localContacts)) return@runBlocking

                // Fetch remote contact items
                val remoteContacts = contactSyncRepository.getContacts(accountEntity.toAccountId())
                        .valueOrElse { throw ContactSyncRemoteException("Cannot get remote contacts due to $it.", it) }

                // Merge the local and remote contact items to a set of updatable data
                val contactMap = mergeContacts(localContacts, remoteContacts)

                // Keyed by action type, so a later action of the same type replaces an earlier
                // action's error set.
                val syncExceptions = mutableMapOf<SyncType, Set<Exception>>()

                // groupBy keys on the action object itself, so records go into the same sync call
                // only when the factory returns equal actions for them.
                contactMap.values.map { contactRecord ->
                    SyncActionFactory.create(
                            contactRecord = contactRecord,
                            contactRepository = contactSyncRepository,
                            contactLabelName = emailAddress,
                            accountType = accountType,
                            accountId = accountEntity.toAccountId(),
                            syncStatusStore = syncStatusStore
                    ) to contactRecord
                }.groupBy({ it.first }, { it.second }).forEach { (syncAction, contactRecords) ->
                    // Perform remote synchronization
                    syncAction.sync(contactRecords)
                    if (syncAction.errors.isNotEmpty()) {
                        syncExceptions[syncAction.type] = syncAction.errors
                    }
                }

                // Groups are synced even when contact actions reported errors, because those
                // errors are only collected, not thrown.
                syncContactGroups(accountEntity.toAccountId(), emailAddress, accountType)

                updateLastSyncDate(lastContactSyncDate, accountEntity)

                logSyncExceptions(syncExceptions)
            }
        } catch (e: ContactSyncRemoteException) {
            // Failed remote contact fetches end up here and are only logged as warnings: no group
            // sync, date update or analytics report follows.
            AppLogger.warning(e, "Sync adapter was stopped because of a remote sync issue")
        } catch (e: InterruptedException) {
            // The sync framework interrupts the sync thread on cancellation, which runBlocking can
            // surface as this exception.
            AppLogger.warning(e, "Sync adapter was interrupted")
        } catch (e: Exception) {
            // Every other failure, including an IllegalStateException from the local load, is
            // wrapped, logged and reported to analytics with no extra properties.
            val exception = ContactSyncFailedException("Contact sync failed", e)
            AppLogger.error(exception)
            logManager.logHandledException(exception, emptyMap<String, String>())
        }
    }

    fun logSyncExceptions(syncExceptions: MutableMap<SyncType, Set<Exception>>) {
        if (syncExceptions.isNotEmpty()) {
            // The count is the number of action types with errors, not the number of exceptions:
            // two types with three errors each log "2 issue(s)".
            AppLogger.withTag("CONTACTS_SYNC").debug("${syncExceptions.values.size} issue(s) occurred")
            val contactEx = StringBuilder()
            syncExceptions.keys.forEach { type ->
                contactEx.appendLine("Exceptions occurred for ${type.name}:")
                syncExceptions.get(type)?.forEach {
                    contactEx.appendLine(it.toString())
                }
            }
            AppLogger.withTag("CONTACTS_SYNC").debug(contactEx.toString())
        }
    }

    /**
     * Pairs contacts by contactId. With local A and B and remote A and C, it yields records (A,
     * A), (B, null) and (null, C), keyed by ContactRecord.key, so a record with an already used
     * key replaces the earlier one.
     */
    fun mergeContacts(localContacts: List<ContactData>, remoteContacts: List<SpicaSyncContact>): Map<String, ContactRecord> {
        // associateBy keeps only the last remote contact for each id.
        val remoteMap = remoteContacts.associateBy { it.contactId }
        val mergedContactRecords = mutableMapOf<String, ContactRecord>()
        // Holds the matched remote objects themselves, so the subtraction below removes them by
        // equality.
        val consumedRemoteKeys = mutableSetOf<SpicaSyncContact>()
        for (localContact in localContacts) {
            val contactRecord: ContactRecord = if (remoteMap.containsKey(localContact.contactId)) {
                remoteMap[localContact.contactId]?.let { consumedRemoteKeys.add(it) }
                ContactRecord(localContact, remoteMap[localContact.contactId])
            } else {
                ContactRecord(localContact, null)
            }
            mergedContactRecords[contactRecord.key] = contactRecord
        }
        for (remoteContact in (remoteContacts - consumedRemoteKeys)) {
            val contactRecord = ContactRecord(null, remoteContact)
            mergedContactRecords[contactRecord.key] = contactRecord
        }

        return mergedContactRecords
    }

    /**
     * Returns the remote groups that are missing locally or whose modifiedDate differs. The result
     * is empty if either the remote or the local group load failed.
     */
    private suspend fun fetchContactGroups(
        accountId: AccountId,
        localContactGroups: LoadResult<List<ContactGroupEntity>>,
        contactLabelName: String,
        accountType: String
    ): List<ContactGroup> = withContext(ioDispatcher) {
        // The async is awaited at once, so the remote call simply runs on ioDispatcher.
        val remoteContactGroups = async { contactSyncRepository.getContactGroups(accountId) }.await()
        if (remoteContactGroups is Success && localContactGroups is Success) {
            val existingRemoteContactGroups = remoteContactGroups.data
            // Only local groups whose account equals the label name, which is the account email,
            // are compared.
            val existingLocalContactGroups = localContactGroups.data.filter { it.account == contactLabelName }
            val localNewContactGroups = existingLocalContactGroups.filter { localContactGroup ->
                existingRemoteContactGroups.none { it.id == localContactGroup.id }
            }
            // Local groups that have no remote counterpart are passed to findContacts before being
            // dropped from the comparison.
            contactSyncRepository.findContacts(localNewContactGroups, contactLabelName, accountType)
            val localContactGroups = existingLocalContactGroups - localNewContactGroups.toSet()
            // Example: local g1 with date 5, remote g1 with date 5 and remote g2 gives only g2. If
            // local g1 had date 4, both g1 and g2 would be returned.
            val remoteContactGroups = existingRemoteContactGroups.filter { remoteGroup ->
                // for the same id, it only accept the one which has not existed or
                // same contact group which has different modified date.
                localContactGroups.none { it.id == remoteGroup.id } ||
                        localContactGroups.firstOrNull { it.id == remoteGroup.id }?.modifiedDate != remoteGroup.modifiedDate
            }
            // condition 1: localGroup is not existed.
            // localGroup.id not in remoteGroups.id
            // condition 2: remote group is same as the local.
            // remoteGroup.id in localGroup.id but remoteGroup.modifiedDate != localGroup.modifiedDate
            return@withContext remoteContactGroups
        }
        return@withContext emptyList()
    }

    /**
     * Maps each remote group to a device group through contactGroupMapper and hands the list to
     * findGroups for the account.
     */
    private suspend fun saveContactGroups(
        contactGroups: List<ContactGroup>,
        contactLabelName: String,
        accountType: String,
        localContactGroups: List<ContactGroupEntity>,
        localContactGroupsMap: List<ContactData>
    ) = withContext(ioDispatcher) {
        val contacts = contactGroups.map {
            // With local groups present, the matching group's raw id is passed, or 0L when no id
            // matches.
            if (localContactGroups.isNotEmpty()) {
                val matchedContact = localContactGroups.firstOrNull { contactInfo -> contactInfo.id == it.id }
                contactGroupMapper.toGroup(
                        it,
                        contactLabelName,
                        matchedContact?.rawGroupId ?: 0L,
                        localContactGroupsMap
                )
            } else {
                // With no local groups at all, null is passed instead of 0L, so the mapper can
                // tell "no local groups" apart from "no matching group".
                contactGroupMapper.toGroup(
                        it,
                        contactLabelName,
                        null,
                        localContactGroupsMap
                )
            }
        }
        AppLogger.withTag("CONTACTS_SYNC").info("Saving contact groups to device: $contacts")
        (contactSyncRepository.findGroups(contacts, contactLabelName, accountType))
    }

    /**
     * A failed load of local groups or local contacts degrades to an empty list here instead of
     * aborting the sync.
     */
    private suspend fun syncContactGroups(accountId: AccountId, contactLabelName: String, accountType: String) {
        val localContactGroups = contactSyncRepository.findContactsOfAccount(accountType)
        val contactGroups = fetchContactGroups(
                accountId = accountId,
                localContactGroups = localContactGroups,
                contactLabelName = contactLabelName,
                accountType = accountType
        )
        // Device contacts are loaded before the emptiness check, even when no group will be saved.
        val localContactGroupsMap = contactSyncRepository.findContact(contactLabelName, accountType)
        // An empty result means either nothing changed or a group load failed; in both cases no
        // group is written.
        if (contactGroups.isNotEmpty()) {
            val allLocalSpicaContactGroups = if (localContactGroups is Success) {
                localContactGroups.data.filter { it.account == contactLabelName }
            } else {
                emptyList()
            }
            val allLocalContactGroupsMap = if (localContactGroupsMap is Success) {
                localContactGroupsMap.data
            } else {
                emptyList()
            }
            saveContactGroups(
                    contactGroups = contactGroups,
                    contactLabelName = contactLabelName,
                    accountType = accountType,
                    localContactGroups = allLocalSpicaContactGroups,
                    localContactGroupsMap = allLocalContactGroupsMap
            )
        }
    }

    private suspend fun updateLastSyncDate(lastContactsSyncDate: Long, accountEntity: AccountEntity) {
        // A zero time means the modification time could not be read or was zero, and nothing is
        // written then.
        if (lastContactsSyncDate != 0L) {
            AppLogger.withTag("CONTACTS_SYNC").info("Setting last contact sync date to $lastContactsSyncDate")
            // The stored value is the modification time read at the start of the run, not the time
            // the sync finished.
            accountRepository.setAccountQuota(accountEntity.toAccountId(), lastContactsSyncDate)
        }
    }

    private class SyncExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            AppLogger.error(exception)
        }
    }
}
