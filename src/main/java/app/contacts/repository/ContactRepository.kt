package app.contacts.repository

import app.contacts.model.ContactData
import app.loadstate.LoadResult
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.spica.model.api.ContactGroup
import de.meldalio.mail.spica.model.api.SpicaContact
import de.meldalio.mail.spica.model.api.SpicaSyncContact
import mail.model2.ContactGroupEntity
import java.io.Closeable

/**
 * Local storage and remote calls are combined behind one Closeable. In
 * DelegatingContactRepository, methods taking an AccountId reach the remote source, and those
 * keyed by account and key strings use local storage. Each method is a suspending function.
 */
interface ContactRepository : Closeable {
    suspend fun findContacts(items: List<ContactGroupEntity>, account: String, key: String): LoadResult<Unit>

    suspend fun findContact(account: String, key: String): LoadResult<List<ContactData>>

    /**
     * The implementation completes this with Unit rather than the storage result, and
     * updateContacts does the same.
     */
    suspend fun insertContacts(items: List<ContactData>, account: String, key: String): Any?

    suspend fun createContact(accountId: AccountId, contact: SpicaContact): LoadResult<SpicaContact>

    suspend fun deleteContacts(accountId: AccountId, contacts: List<String>): LoadResult<List<String>>

    suspend fun saveContactList(account: String, key: String, items: List<Long>): LoadResult<Unit>

    suspend fun findContactsOfAccount(account: String): LoadResult<List<ContactGroupEntity>>

    suspend fun getContactDetails(accountId: AccountId, contactId: String): LoadResult<SpicaContact>

    suspend fun getContactGroups(accountId: AccountId): LoadResult<List<ContactGroup>>

    suspend fun getContacts(accountId: AccountId): LoadResult<List<SpicaSyncContact>>

    suspend fun getContactsLastModificationTime(accountId: AccountId): LoadResult<Long>

    suspend fun findGroup(account: String, key: String): LoadResult<List<ContactGroupEntity>>

    suspend fun updateContacts(items: List<ContactData>, account: String, key: String): Any?

    suspend fun updateContact(accountId: AccountId, contactId: String, contact: SpicaContact): LoadResult<SpicaContact>

    suspend fun findGroups(items: List<ContactGroupEntity>, account: String, key: String): LoadResult<Unit>

    suspend fun deleteContact(account: String, key: String): LoadResult<Unit>

    /** Deletes the contact group of the account (name and account type) on the device. */
    suspend fun deleteContactGroup(account: String, key: String): LoadResult<Unit>

    suspend fun storeLastModificationTime(account: String, key: String, time: Long): LoadResult<ContactData?>

    suspend fun deleteAll(): LoadResult<Boolean>
}
