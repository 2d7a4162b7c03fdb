package app.contacts.sync

import app.contacts.model.ContactData
import app.loadstate.LoadResult
import mail.model2.ContactEntity
import mail.model2.ContactGroupEntity
import java.io.Closeable

/**
 * The contacts and contact groups in the device's contacts: all contacts for address suggestions,
 * and the raw contacts and groups of one sync account (name and account type) that the contacts
 * sync reads and writes.
 */
interface ContactsDataSource : Closeable {
    suspend fun hasContactsPermission(): LoadResult<Boolean>

    suspend fun loadDeviceContacts(): LoadResult<List<ContactEntity>>

    suspend fun getContact(sourceId: String): LoadResult<ContactEntity?>

    suspend fun updateContacts(contacts: List<ContactData>, accountName: String, accountType: String)

    suspend fun insertContacts(contacts: List<ContactData>, accountName: String, accountType: String)

    suspend fun deleteAllContacts(accountName: String, accountType: String): LoadResult<Unit>

    suspend fun queryRawContacts(accountName: String, accountType: String): LoadResult<List<ContactData>>

    suspend fun deleteRawContacts(accountName: String, accountType: String, ids: List<Long>): LoadResult<Unit>

    suspend fun getContactById(accountName: String, accountType: String, id: Long): LoadResult<ContactData?>

    suspend fun queryGroups(accountTypes: Array<String>): LoadResult<List<ContactGroupEntity>>

    suspend fun queryGroupsByAccount(accountName: String, accountType: String): LoadResult<List<ContactGroupEntity>>

    suspend fun saveContactGroups(contactGroups: List<ContactGroupEntity>, accountName: String, accountType: String): LoadResult<Unit>

    suspend fun deleteAllContactGroups(accountName: String, accountType: String): LoadResult<Unit>

    suspend fun deleteContactGroups(contactGroups: List<ContactGroupEntity>, accountName: String, accountType: String): LoadResult<Unit>

    /** Nothing to release: each provider cursor is closed where it is read. */
    override fun close() {}
}
