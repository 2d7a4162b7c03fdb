package app.contacts.repository

import de.meldalio.mail.common.AccountId
import de.meldalio.mail.spica.model.api.SpicaContact
import java.io.Closeable

/**
 * Local storage and remote calls are combined behind one Closeable. In
 * DelegatingContactRepository, methods taking an AccountId reach the remote source, and those
 * keyed by account and key strings use local storage. Each method is a suspending function.
 */
interface ContactRepository : Closeable {
    suspend fun findContacts(items: List<*>, account: String, key: String): Any?

    suspend fun findContact(account: String, key: String): Any?

    /**
     * The implementation completes this with Unit rather than the storage result, and
     * updateContacts does the same.
     */
    suspend fun insertContacts(items: List<*>, account: String, key: String): Any?

    suspend fun createContact(accountId: AccountId, contact: SpicaContact): Any?

    suspend fun deleteContacts(accountId: AccountId, contacts: List<*>): Any?

    suspend fun saveContactList(account: String, key: String, items: List<*>): Any?

    suspend fun findContactsOfAccount(account: String): Any?

    suspend fun getContactDetails(accountId: AccountId, contactId: String): Any?

    suspend fun getContactGroups(accountId: AccountId): Any?

    suspend fun getContacts(accountId: AccountId): Any?

    suspend fun getContactsLastModificationTime(accountId: AccountId): Any?

    suspend fun findGroup(account: String, key: String): Any?

    suspend fun updateContacts(items: List<*>, account: String, key: String): Any?

    suspend fun updateContact(accountId: AccountId, contactId: String, contact: SpicaContact): Any?

    suspend fun findGroups(items: List<*>, account: String, key: String): Any?

    suspend fun deleteContact(account: String, key: String): Any?

    /** Deletes the contact group of the account (name and account type) on the device. */
    suspend fun deleteContactGroup(account: String, key: String): Any?

    suspend fun storeLastModificationTime(account: String, key: String, time: Long): Any?

    suspend fun deleteAll(): Any?
}
