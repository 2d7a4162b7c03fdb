/*
 * Bridges app contact models and the Android contacts provider: it reads device contacts into
 * summaries and writes one account's raw contacts, groups and group memberships. Inserting or
 * updating a contact first writes the raw-contact row with its sync columns, then reads the
 * contact back and lets markClean copy every ContactData field onto it through applyContactFields
 * before setting dirty to false. Groups go through saveContactGroups, which inserts or updates by
 * rawGroupId; memberships are separate data rows keyed by raw contact id and group id. Most public
 * methods return failures as LoadResult.Error, while membership writes only log their errors and
 * carry on.
 */
package app.contacts.sync

import N8.B0_2
import N8.K1_2
import N8.Q0_2
import N8.V_2
import N8.d0_2
import api.ContactsApi
import N8.p_2
import X8.n_2
import android.Manifest
import android.accounts.Account
import android.content.ContentProviderOperation
import android.content.ContentValues
import androidx.core.content.ContextCompat
import android.content.Context
import android.content.OperationApplicationException
import android.content.pm.PackageManager
import android.database.DatabaseUtils
import android.net.Uri
import android.os.RemoteException
import android.provider.ContactsContract
import android.util.Base64
import app.contacts.R
import app.contacts.export.ContactMapper
import mail.model2.ContactEntity
import mail.model2.ContactGroupEntity
import mail.telekom.de.model.contacts.AddressType
import app.contacts.model.ContactData
import app.contacts.model.DeMailAddress
import app.contacts.model.InstantMessage
import app.contacts.model.LabeledEmail
import app.contacts.model.LocalAddress
import app.contacts.model.LocalHomepage
import app.contacts.model.LocalTelephoneNumber
import app.loadstate.LoadResult
import app.util.mapAsync
import contacts.core.Field
import contacts.core.entities.AddressEntity
import contacts.core.entities.Contact
import contacts.core.entities.EmailEntity
import contacts.core.entities.EventDate
import contacts.core.entities.EventEntity
import contacts.core.entities.ImEntity
import contacts.core.entities.MutableContact
import contacts.core.entities.NewAddress
import contacts.core.entities.NewEmail
import contacts.core.entities.NewEvent
import contacts.core.entities.NewIm
import contacts.core.entities.NewName
import contacts.core.entities.NewNote
import contacts.core.entities.NewOrganization
import contacts.core.entities.NewPhone
import contacts.core.entities.NewWebsite
import contacts.core.entities.PhoneEntity
import contacts.core.entities.RawContact
import de.meldalio.mail.common.exceptions.ContactsException
import de.meldalio.mail.common.exceptions.TelekomGeneralException
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Arrays
import timber.log.Timber

/**
 * Implements ContactsDataSource. The contactsApi chain calls and the provider URIs in the
 * companion object are the two paths used to reach the contacts provider; both are used within
 * single operations.
 */
class ContactsSyncSource(
    private val contactsApi: ContactsApi,
    private val context: Context
) : ContactsDataSource {

    /**
     * One shared mapper converts provider rows and contacts into ContactEntity and ContactData in
     * the load and query methods.
     */
    private val contactMapper = ContactMapper()
    private val contentResolver = context.contentResolver
    /**
     * This account type comes from the R.string.theme_style resource, not from any method
     * parameter. isManagedByAccount and queryGroups compare provider rows against it even when
     * callers pass a different accountType.
     */
    private val accountType: String = context.getString(R.string.theme_style)

    /**
     * Reading and writing are both required, so a granted READ_CONTACTS with a missing
     * WRITE_CONTACTS yields false. The result is always Success, and only its Boolean carries the
     * answer.
     */
    override suspend fun hasContactsPermission(): LoadResult<Boolean> {
        val hasPermission = ContextCompat.checkSelfPermission(
            context, Manifest.permission.READ_CONTACTS
        ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
            context, Manifest.permission.WRITE_CONTACTS
        ) == PackageManager.PERMISSION_GRANTED
        return LoadResult.Success(hasPermission)
    }

    override suspend fun loadDeviceContacts(): LoadResult<List<ContactEntity>> {
        try {
            // The query result is indexable, and each element's t() is passed on as the
            // raw-contact list that isManagedByAccount expects.
            val result = contactsApi.a().T(K1_2.j(Field.EMAIL_ADDRESS))
                .i0(B0_2.b(N8.n_2.d))
                .c()

            // Each entry is mapped through mapAsync by index. Every mapping also runs a provider
            // query in isManagedByAccount, so a result of n contacts costs n extra queries.
            val data = result.indices.mapAsync { index ->
                contactMapper.toSummary(result[index], isManagedByAccount(result[index].t()))
            }

            return LoadResult.Success(data)
        } catch (e: Exception) {
            Timber.e(e)
            // Any failure during the query or mapping becomes an Error that carries an empty list
            // as its data, so callers still receive a non-null list.
            return LoadResult.Error(
                TelekomGeneralException(
                    message = "Error in loading device contacts " + e.message + ")"
                ),
                emptyList()
            )
        }
    }

    override suspend fun getContact(sourceId: String): LoadResult<ContactEntity?> {
        try {
            val result = contactsApi.a()
                .i0(B0_2.b(N8.n_2.d))
                .T(K1_2.g(Field.EMAIL_ADDRESS, sourceId))
                .c()

            // Only the first match is used; any further matches are ignored.
            val contact = result.firstOrNull()
            if (contact != null) {
                return LoadResult.Success(contactMapper.toSummary(contact, isManagedByAccount(contact.t())))
            } else {
                // A missing contact is reported as an Error with null data rather than as a
                // Success holding null.
                return LoadResult.Error(
                    TelekomGeneralException(
                        message = "SpicaContact not found"
                    ), null
                )
            }
        } catch (e: Exception) {
            Timber.e(e)
            return LoadResult.Error(
                TelekomGeneralException(message = e.message), null
            )
        }
    }

    override suspend fun updateContacts(
        contacts: List<ContactData>,
        accountName: String,
        accountType: String
    ) {
        // Contacts are processed one at a time with no exception handling here. An exception from
        // one contact propagates, and the contacts after it in the list are never processed.
        for (contact in contacts) {
            updateRawContact(contact, accountName, accountType)
        }
    }

    override suspend fun insertContacts(
        contacts: List<ContactData>,
        accountName: String,
        accountType: String
    ) {
        // Same order and failure behaviour as updateContacts: inserts run sequentially, and the
        // first exception stops the remaining inserts.
        for (contact in contacts) {
            insertRawContact(contact, accountName, accountType)
        }
    }

    override suspend fun deleteAllContacts(accountName: String, accountType: String): LoadResult<Unit> {
        try {
            // Uses the sync-adapter URI, so the provider removes the matching rows outright
            // instead of only flagging them as deleted. Every raw contact of that account name and
            // type is affected.
            contentResolver.delete(
                rawContactsUri, "account_name=? AND account_type=?",
                arrayOf(accountName, accountType)
            )
            return LoadResult.Success(Unit)
        } catch (e: Exception) {
            return LoadResult.Error(
                ContactsException(
                    errorMessage = "Failed to delete all contacts", cause = e
                )
            )
        }
    }

    override suspend fun queryRawContacts(accountName: String, accountType: String): LoadResult<List<ContactData>> {
        // Reads only the sync bookkeeping columns for the given account: source id, sync1
        // (version), sync2 (modified date), dirty and deleted. These are the same columns that
        // insertRawContact and updateRawContact write.
        contentResolver.query(
            ContactsContract.RawContacts.CONTENT_URI,
            arrayOf("_id", "sourceid", "sync1", "sync2", "dirty", "deleted"),
            "account_type=? AND account_name=?",
            arrayOf(accountType, accountName),
            null
        ).use { cursor ->
            if (cursor != null) {
                val result: MutableList<ContactData?> = ArrayList()
                // One ContentValues instance is filled from each row in turn and handed to the
                // mapper before the next row is read.
                val cv = ContentValues()

                while (cursor.moveToNext()) {
                    DatabaseUtils.cursorRowToContentValues(cursor, cv)
                    val contact = this.contactMapper.fromContentValues(cv)
                    result.add(contact)
                }

                // Rows the mapper cannot turn into a ContactData are dropped.
                return LoadResult.Success(result.filterNotNull().toList())
            } else {
                // A null cursor from the provider becomes an Error. The use block closes a
                // non-null cursor on both return paths.
                return LoadResult.Error(
                    ContactsException(
                        errorMessage = "Could not query local contacts"
                    )
                )
            }
        }
    }

    override suspend fun deleteRawContacts(
        accountName: String,
        accountType: String,
        ids: List<Long>
    ): LoadResult<Unit> {
        // Ids are deleted in batches of at most 50 operations. For example, 120 ids give batches
        // of 50, 50 and 20.
        for (chunk in ids.chunked(50)) {
            val opList: MutableList<ContentProviderOperation> = ArrayList()

            for (nextId in chunk) {
                // Each delete also matches account type and name, so an id that belongs to another
                // account removes nothing. withYieldAllowed lets the provider yield between
                // operations of a large batch.
                opList.add(
                    ContentProviderOperation
                        .newDelete(rawContactsUri)
                        .withSelection(
                            "account_type=? AND account_name=? AND _id=?",
                            arrayOf(
                                accountType,
                                accountName,
                                nextId.toString()
                            )
                        )
                        .withYieldAllowed(true)
                        .build()
                )
            }

            try {
                contentResolver.applyBatch(
                    "com.android.contacts",
                    ArrayList(opList)
                )
            } catch (e: OperationApplicationException) {
                // Returns on the first failing batch. Batches applied before it stay deleted, and
                // the later batches are never sent.
                return LoadResult.Error(e)
            }
        }

        return LoadResult.Success(Unit)
    }

    override suspend fun getContactById(
        accountName: String,
        accountType: String,
        id: Long
    ): LoadResult<ContactData?> {
        // Looks up the contact for this raw contact id limited to the given account. Exceptions
        // raised by this lookup are not caught here.
        val result = p_2.b(context)
            .a()
            .o(Account(accountName, accountType))
            .v { fields -> whereLongId(id, fields) }
            .c()

        if (result.any()) {
            val contact = result.first()
            try {
                val api = p_2.b(context)
                // Only failures from the mapping step are turned into Error. A second
                // p_2.b(context) value is handed to toFullContact.
                return LoadResult.Success(contactMapper.toFullContact(contact, api))
            } catch (e: Exception) {
                return LoadResult.Error(e)
            }
        } else {
            // No matching contact gives an Error without a cause or data.
            return LoadResult.Error()
        }
    }

    override suspend fun queryGroups(accountTypes: Array<String>): LoadResult<List<ContactGroupEntity>> {
        // The selection repeats one "account_type=?" clause per entry, joined by OR, and binds the
        // array itself as arguments. For example, ["a", "b"] gives "account_type=? OR
        // account_type=?" with arguments a and b, so clause count and argument count always match.
        val groupCursor = contentResolver.query(
            ContactsContract.Groups.CONTENT_URI,
            arrayOf("_id", "sourceid", "title", "account_name", "sync2", "account_type"),
            accountTypes.joinToString(" OR ") { accountType -> accountTypeClause(accountType) },
            accountTypes,
            null
        )

        if (groupCursor == null) {
            return LoadResult.Error(
                ContactsException(errorMessage = "Could not query local contact groups")
            )
        } else {
            groupCursor.use { groupCursor ->
                val contactGroups: MutableList<ContactGroupEntity> = ArrayList()

                while (groupCursor.moveToNext()) {
                    val groupId = groupCursor.getLong(0)
                    val sourceId = groupCursor.getString(1)
                    val name = groupCursor.getString(2)
                    val account = groupCursor.getString(3)
                    val modifiedDate = groupCursor.getString(4)
                    val groupType = groupCursor.getString(5)
                    // Groups without a source id are skipped, so their memberships are never
                    // collected below.
                    if (sourceId != null) {
                        // contactIds starts as a mutable ArrayList so the membership pass can
                        // append to it. isProviderContactGroup compares the row's account type
                        // with the resource-based accountType field; the lambda parameter of the
                        // same name exists only inside the selection builder.
                        contactGroups.add(
                            ContactGroupEntity(
                                account, groupId, sourceId, name,
                                modifiedDate = modifiedDate,
                                contactIds = ArrayList<String>(),
                                isProviderContactGroup = groupType == accountType
                            )
                        )
                    }
                }

                // With no groups there is nothing to attach memberships to, so the membership
                // query is skipped.
                if (contactGroups.isEmpty()) {
                    return LoadResult.Success(contactGroups.toList())
                } else {
                    // Reads every group-membership data row in the provider, across all accounts.
                    // data1 holds the group's row id, and rows pointing at groups outside the
                    // collected list are simply ignored.
                    val cursor = contentResolver.query(
                        ContactsContract.Data.CONTENT_URI,
                        arrayOf("raw_contact_id", "data1", "display_name"),
                        "mimetype=?",
                        arrayOf("vnd.android.cursor.item/group_membership"),
                        null
                    )

                    // A null membership cursor still returns the groups, just with empty
                    // contactIds lists.
                    if (cursor == null) {
                        return LoadResult.Success(contactGroups.toList())
                    } else {
                        cursor.use { cursor ->
                            while (cursor.moveToNext()) {
                                val rawId = cursor.getString(0)
                                val groupIdStr = if (cursor.isNull(1)) null else cursor.getString(1)
                                // Non-numeric or missing data1 values give null and the row is
                                // skipped.
                                val groupId = groupIdStr?.toLongOrNull()
                                if (groupId != null) {
                                    // Linear search per membership row, so the cost grows with
                                    // groups times memberships. The raw contact id is appended as
                                    // a string.
                                    val group = contactGroups.firstOrNull { it.rawGroupId == groupId }
                                    (group?.contactIds as? MutableList<String>)?.add(rawId!!)
                                }
                            }

                            return LoadResult.Success(contactGroups.toList())
                        }
                    }
                }
            }
        }
    }

    override suspend fun queryGroupsByAccount(
        accountName: String,
        accountType: String
    ): LoadResult<List<ContactGroupEntity>> {
        // The provider query filters by type only. Account names are compared here, and an Error
        // from queryGroups is returned unchanged.
        val groups = this.queryGroups(arrayOf(accountType))
        return if (groups is LoadResult.Success) LoadResult.Success(groups.data.filter { it.account == accountName }) else groups
    }

    override suspend fun saveContactGroups(
        contactGroups: List<ContactGroupEntity>,
        accountName: String,
        accountType: String
    ): LoadResult<Unit> {
        try {
            for (contactGroup in contactGroups) {
                // A rawGroupId of 0 marks a group with no provider row yet, so it is inserted; any
                // other value updates the existing row.
                if (contactGroup.rawGroupId == 0L) {
                    // insertGroup lets applyBatch exceptions escape, so they end here as an Error
                    // and stop the remaining groups. updateGroup catches its own exceptions, so
                    // update failures never reach this handler.
                    insertGroup(contactGroup, accountName, accountType)
                } else {
                    updateGroup(contactGroup, accountName, accountType)
                }
            }
            return LoadResult.Success(Unit)
        } catch (e: Exception) {
            Timber.e(e)
            return LoadResult.Error(
                ContactsException(
                    errorMessage = "Failed to save contact groups", cause = e
                )
            )
        }
    }

    override suspend fun deleteAllContactGroups(accountName: String, accountType: String): LoadResult<Unit> {
        try {
            // Like deleteAllContacts, this uses the sync-adapter URI, so every group of the
            // account is removed outright.
            contentResolver.delete(
                groupsUri, "account_name=? AND account_type=?",
                arrayOf(accountName, accountType)
            )
            return LoadResult.Success(Unit)
        } catch (e: Exception) {
            return LoadResult.Error(
                ContactsException(
                    errorMessage = "Failed to delete all contact groups", cause = e
                )
            )
        }
    }

    override suspend fun deleteContactGroups(
        contactGroups: List<ContactGroupEntity>,
        accountName: String,
        accountType: String
    ): LoadResult<Unit> {
        try {
            for (contactGroup in contactGroups) {
                val groupId = contactGroup.rawGroupId
                // A null contactIds list is treated as empty, so no membership rows are deleted
                // for that group.
                val contactIds: List<String> = contactGroup.contactIds ?: emptyList()

                // Membership rows are removed before the group row. Their failures are only logged
                // inside deleteGroupMemberships, so the group delete still runs.
                deleteGroupMemberships(groupId, contactIds)
                // The group row is matched by _id alone, without the account filter used
                // elsewhere. A failure here ends the loop with an Error, and groups already
                // handled stay deleted.
                contentResolver.delete(
                    groupsUri,
                    "_id = ?",
                    arrayOf(contactGroup.rawGroupId.toString())
                )
            }

            return LoadResult.Success(Unit)
        } catch (e: Exception) {
            return LoadResult.Error(
                ContactsException(
                    errorMessage = "Failed to delete a set contact groups", cause = e
                )
            )
        }
    }

    // True when the first raw contact belongs to this app's account type and has a source id.
    private fun isManagedByAccount(rawContacts: List<RawContact>): Boolean {
        // An empty list returns false without querying the provider.
        if (rawContacts.isEmpty()) {
            return false
        } else {
            val first = rawContacts.firstOrNull()
            if (first != null) {
                // Reads the account type and source id of the first raw contact only; any other
                // raw contacts in the list are not checked.
                val cursor = contentResolver.query(
                    ContactsContract.RawContacts.CONTENT_URI,
                    arrayOf("account_type", "sourceid"),
                    "_id = ?",
                    arrayOf(first.id.toString()),
                    null
                )

                if (cursor != null) {
                    cursor.use { cursor ->
                        if (!cursor.moveToNext()) {
                            // A raw contact id with no row in the provider counts as not managed.
                            return false
                        }
                        val accountType = cursor.getString(0)
                        val sourceId = cursor.getString(1)
                        // Compares against the resource-based accountType field, so rows synced
                        // under a different type passed to the write methods never count as
                        // managed here.
                        return accountType == this.accountType && sourceId != null
                    }
                }
            }
            return false
        }
    }

    private fun insertRawContact(contactData: ContactData, accountName: String, accountType: String) {
        val values = ContentValues()
        // The raw-contact row stores the server id as sourceid, the version in sync1 and the
        // modified date in sync2, and starts clean. queryRawContacts reads these same columns
        // back.
        values.put("account_name", accountName)
        values.put("account_type", accountType)
        values.put("sourceid", contactData.contactId)
        values.put("sync1", contactData.version)
        values.put("sync2", contactData.modifiedDate)
        values.put("dirty", false)

        val uri = contentResolver.insert(rawContactsUri, values)
        // The new row id is taken from the last segment of the returned URI. A null URI or a
        // segment that does not parse as an Int leaves the row without any field data.
        val rawContactId = uri?.lastPathSegment?.toIntOrNull()

        if (rawContactId != null) {
            // Reads the contact back by its new raw contact id within the same account, so
            // markClean can write the detail fields onto it.
            val result = p_2.b(context)
                .a()
                .o(Account(accountName, accountType))
                .v { fields -> whereIntegerId(rawContactId, fields) }
                .c()

            this.markClean(result, contactData, rawContactId.toString())
        }
    }

    private fun updateRawContact(contactData: ContactData, accountName: String, accountType: String) {
        val values = ContentValues()
        values.put("account_name", accountName)
        values.put("account_type", accountType)
        values.put("sourceid", contactData.contactId)
        values.put("sync1", contactData.version)
        values.put("sync2", contactData.modifiedDate)
        values.put("dirty", false)

        // The row is matched by contactData.id only; account name and type are overwritten with
        // the given values.
        contentResolver.update(rawContactsUri, values, "_id=?", arrayOf(contactData.id.toString()))
        // Reads the contact back after updating the sync columns. markClean then rewrites the
        // detail fields and resets dirty.
        val result = p_2.b(context).a().o(Account(accountName, accountType))
            .v { fields -> whereContactId(contactData, fields) }
            .c()

        this.markClean(result, contactData, contactData.id.toString())
    }

    @Throws(OperationApplicationException::class, RemoteException::class)
    private fun insertGroup(contactGroup: ContactGroupEntity, accountName: String, accountType: String) {
        // The group row stores the server id as sourceid and the modified date in sync2, matching
        // the columns queryGroups reads back. New groups are marked visible.
        val opList = arrayListOf(
            ContentProviderOperation
                .newInsert(groupsUri)
                .withValue("sourceid", contactGroup.id)
                .withValue("title", contactGroup.name)
                .withValue("group_visible", true)
                .withValue("sync2", contactGroup.modifiedDate)
                .withValue("account_name", accountName)
                .withValue("account_type", accountType)
                .build()
        )

        // Failures here propagate to saveContactGroups. The applyBatch result is not used to get
        // the new row id.
        contentResolver.applyBatch("com.android.contacts", opList)
        // The new group's id is found again by searching the account's groups by title. A null
        // name searches for the empty string, as whereGroupTitle shows.
        val result = contactsApi
            .d()
            .a()
            .o(Account(accountName, accountType))
            .v { fields -> whereGroupTitle(contactGroup, fields) }
            .c()

        // If no group is found, no memberships are written, and the group row stays without
        // members.
        val group = result.firstOrNull()
        val groupIdLong = group?.id
        if (groupIdLong != null) {
            val contactIds = contactGroup.contactIds
            if (contactIds != null) {
                for (contactId in contactIds) {
                    insertGroupMembership(groupIdLong, contactId)
                }
            }
        }
    }

    private fun insertGroupMembership(groupId: Long, contactId: String) {
        // A membership is one data row with the group-membership mimetype, the raw contact id as a
        // string and the group's row id in data1. queryGroups reads these same columns.
        val opList = arrayListOf(
            ContentProviderOperation
                .newInsert(dataUri)
                .withValue("raw_contact_id", contactId)
                .withValue("mimetype", "vnd.android.cursor.item/group_membership")
                .withValue("data1", groupId)
                .build()
        )

        try {
            // Failures are only logged, so one bad contact id does not stop the other memberships.
            contentResolver.applyBatch("com.android.contacts", opList)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private fun deleteGroupMemberships(groupId: Long, rawContactIds: List<String>) {
        // Each membership is deleted in its own batch, so one failure does not block the next. The
        // selection matches both raw contact id and group id, leaving the contact's other groups
        // alone.
        for (rawContactId in rawContactIds) {
            val opList = arrayListOf(
                ContentProviderOperation
                    .newDelete(dataUri)
                    .withSelection(
                        "raw_contact_id=? AND data1=?",
                        arrayOf(rawContactId, groupId.toString())
                    )
                    .build()
            )

            try {
                contentResolver.applyBatch("com.android.contacts", opList)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    private fun updateGroup(contactGroup: ContactGroupEntity, accountName: String, accountType: String) {
        // The selection includes account name and type, so a rawGroupId from another account
        // updates nothing.
        val opList = arrayListOf(
            ContentProviderOperation
                .newUpdate(groupsUri)
                .withSelection(
                    "_id=? AND account_name=? AND account_type=?",
                    arrayOf(contactGroup.rawGroupId.toString(), accountName, accountType)
                )
                .withValue("title", contactGroup.name)
                .withValue("notes", contactGroup.notes)
                .withValue("sync2", contactGroup.modifiedDate)
                .build()
        )

        try {
            contentResolver.applyBatch("com.android.contacts", opList)
            // A null contactIds list leaves existing memberships untouched. An empty list removes
            // every current member in syncGroupMembers.
            val contactIds = contactGroup.contactIds
            if (contactIds != null) {
                this.syncGroupMembers(contactGroup.rawGroupId, contactIds)
            }
        } catch (e: Exception) {
            // An exception from the update or from the member sync is logged and swallowed, so
            // saveContactGroups still reports Success.
            Timber.e(e)
        }
    }

    private fun syncGroupMembers(groupId: Long, spicaIds: List<String>) {
        // Finds the contacts currently linked to this group id.
        val result = contactsApi.a()
            .v { fields -> whereLongIdForGroup(groupId, fields) }
            .c()

        val deviceIds: MutableList<String> = ArrayList()

        for (contact in result) {
            // Uses the id of the first element of t() as the device-side member id; contacts whose
            // t() list is empty are skipped.
            val rawContactId = if (!contact.t().isEmpty()) contact.t()[0].id.toString() else null
            if (rawContactId != null) {
                deviceIds.add(rawContactId)
            }
        }

        // remove contacts points to this group, but should not be
        val removeMembers: List<String> = deviceIds - spicaIds.toSet()
        deleteGroupMemberships(groupId, removeMembers)

        // add contacts to this group
        val addMembers: MutableList<String> = ArrayList()
        for (id in spicaIds) {
            if (!deviceIds.contains(id)) {
                addMembers.add(id)
            }
        }

        // Each missing member is inserted one at a time; insertGroupMembership logs and skips
        // failures.
        for (id in addMembers) {
            insertGroupMembership(groupId, id)
        }
    }

    private fun markClean(result: Q0_2.a_2, contactData: ContactData, rawContactId: String) {
        // An empty lookup result leaves the raw contact with only its sync columns and no detail
        // fields.
        if (result.any()) {
            val contact = result.first()
            // Builds the modified contact by applying every ContactData field in
            // applyContactFields to a mutable copy, then submits it through contactsApi.
            val modificationOperation = contact.mutableCopy { mutableContact ->
                this.applyContactFields(
                    contactData, contact, mutableContact
                )
            }
            contactsApi.j().D(modificationOperation).c0()
            // dirty is written false again after the field changes, so the row ends up clean
            // whatever those writes did to it. This uses the sync-adapter URI for the same reason.
            val values = ContentValues()
            values.put("dirty", false)
            contentResolver.update(rawContactsUri, values, "_id=?", arrayOf(rawContactId))
        }
    }

    private fun applyContactFields(contactData: ContactData, contact: Contact, contactModificationOperation: MutableContact) {
        // Name, note and organization each take a block that fills one value from contactData; the
        // name block also reads the current contact.
        n_2.P(contactModificationOperation) { name ->
            applyName(
                contactData, contact, name
            )
        }
        n_2.Q(contactModificationOperation) { note ->
            applyNote(
                contactData, note
            )
        }
        n_2.R(contactModificationOperation) { organization ->
            applyOrganization(
                contactData, organization
            )
        }

        // Each n_2 call without a block runs immediately before the entries of the same kind are
        // added, such as n_2.L before the two events. Keep each pairing and its order if you move
        // these steps.
        n_2.L(contactModificationOperation)
        applyDatedEvent(contactModificationOperation, contactData.anniversary, EventEntity.b_2.ANNIVERSARY)
        applyDatedEvent(contactModificationOperation, contactData.birthday, EventEntity.b_2.BIRTHDAY)

        // Both email kinds follow this single n_2.K call: labeled emails first, then DeMail
        // addresses.
        n_2.K(contactModificationOperation)
        applyEmailTypes(contactModificationOperation, contactData)
        applyEmails(contactModificationOperation, contactData)

        n_2.N(contactModificationOperation)
        applyPhones(contactModificationOperation, contactData)

        n_2.O(contactModificationOperation)
        applyWebsites(contactModificationOperation, contactData)

        n_2.J(contactModificationOperation)
        applyAddresses(contactModificationOperation, contactData)

        n_2.M(contactModificationOperation)
        applyIms(contactModificationOperation, contactData)

        // The photo is handled last and only when contactData carries a picture.
        applyPhoto(contactModificationOperation, contactData)
    }

    // Only replaces the photo when the decoded bytes differ from the current one.
    private fun applyPhoto(mutableContact: MutableContact, contactData: ContactData) {
        if (contactData.picture != null) {
            // Flag 0 is Base64 DEFAULT decoding. Invalid Base64 throws IllegalArgumentException,
            // which is not caught here and propagates out through markClean.
            val bytes = Base64.decode(contactData.picture, 0)
            val photo = X8.u_2.a.a(bytes)
            // Compares the decoded bytes with the bytes X8.p_2.b returns for the current contact.
            if (!Arrays.equals(bytes, X8.p_2.b(mutableContact, contactsApi))) {
                X8.p_2.e(mutableContact, photo)
            }
        }
    }

    companion object {
        /**
         * All three URIs carry caller_is_syncadapter=true, so provider writes through them are
         * treated as coming from the sync adapter. This is why the delete methods remove rows
         * outright.
         */
        val rawContactsUri: Uri = ContactsContract.RawContacts.CONTENT_URI
            .buildUpon().appendQueryParameter("caller_is_syncadapter", "true").build()
        val groupsUri: Uri = ContactsContract.Groups.CONTENT_URI
            .buildUpon().appendQueryParameter("caller_is_syncadapter", "true").build()
        val dataUri: Uri = ContactsContract.Data.CONTENT_URI
            .buildUpon().appendQueryParameter("caller_is_syncadapter", "true").build()

        /**
         * None of the where helpers uses its fields parameter; each condition is built only from
         * Field constants and the given value.
         */
        private fun whereLongId(id: Long, fields: V_2) =
            K1_2.f(Field.RAW_CONTACT_ID, id)

        private fun whereIntegerId(id: Int, fields: V_2) =
            K1_2.f(Field.RAW_CONTACT_ID, id)

        private fun whereContactId(contactData: ContactData, fields: V_2) =
            K1_2.f(Field.RAW_CONTACT_ID, contactData.id)

        private fun whereLongIdForGroup(groupId: Long, fields: V_2) =
            K1_2.e(Field.GROUP_MEMBERSHIP_GROUP_ID, groupId.toString())

        /**
         * A null group name becomes the empty string, so the lookup never receives null.
         */
        private fun whereGroupTitle(contactGroup: ContactGroupEntity, fields: d0_2) =
            K1_2.e(Field.GROUP_TITLE, contactGroup.name ?: "")

        /**
         * The argument is ignored and the same placeholder is always returned, so values are bound
         * as selection arguments rather than placed into the SQL.
         */
        private fun accountTypeClause(accountType: String) = "account_type=?"

        private fun applyName(contactData: ContactData, contact: Contact, name: NewName) {
            name.m(contactData.firstName)
            name.k(contactData.lastName)
            val rawContact = contact.t().firstOrNull()
            // The display value comes from the current contact's first raw contact name via C0(),
            // not from contactData. It is null when there is no raw contact or no name.
            val display = rawContact?.name?.C0()
            name.n(display)
            name.r(contactData.prefix)
            name.u(contactData.title)
        }

        private fun applyNote(contactData: ContactData, note: NewNote) {
            note.k(contactData.notes)
        }

        private fun applyOrganization(contactData: ContactData, organization: NewOrganization) {
            organization.m(contactData.company)
            organization.k(contactData.jobTitle)
        }

        private fun applyAddresses(mutableContact: MutableContact, contactData: ContactData) {
            val addresses = contactData.addresses

            // A null addresses list adds nothing; each address adds one new entry.
            addresses?.forEach { localAddress: LocalAddress ->
                n_2.j(mutableContact) { address: NewAddress ->
                    applyAddress(localAddress, address)
                }
            }
        }

        private fun applyAddress(localAddress: LocalAddress, address: NewAddress) {
            address.K(localAddress.street)
            address.m(localAddress.city)
            address.r(localAddress.zipCode)
            address.u(localAddress.state)
            address.n(localAddress.country)

            // Any addressType other than PRIVATE or BUSINESS, including UNKNOWN, is stored as
            // OTHER.
            val type = when (localAddress.addressType) {
                AddressType.PRIVATE -> AddressEntity.b_2.HOME
                AddressType.BUSINESS -> AddressEntity.b_2.WORK
                else -> AddressEntity.b_2.OTHER
            }

            address.W(type)
        }

        private fun applyEmails(mutableContact: MutableContact, contactData: ContactData) {
            val emailAddresses = contactData.deMails

            // deMails become extra email entries separate from the labeled emails; a null list
            // adds none.
            emailAddresses?.forEach { mailAddress: DeMailAddress ->
                n_2.k(mutableContact) { email: NewEmail ->
                    applyCustomEmail(
                        mailAddress, email
                    )
                }
            }
        }

        private fun applyEmailTypes(mutableContact: MutableContact, contactData: ContactData) {
            val addresses = contactData.emails

            // Each labeled email adds one entry whose type comes from its AddressType.
            addresses?.forEach { localEmail: LabeledEmail ->
                n_2.k(mutableContact) { email: NewEmail ->
                    applyEmailType(
                        localEmail, email
                    )
                }
            }
        }

        private fun applyPhones(mutableContact: MutableContact, contactData: ContactData) {
            val phones = contactData.telephoneNumbers

            // One phone entry per local number; a null list adds none.
            phones?.forEach { localPhone: LocalTelephoneNumber ->
                n_2.n(mutableContact) { phone: NewPhone ->
                    applyPhone(
                        localPhone, phone
                    )
                }
            }
        }

        private fun applyWebsites(mutableContact: MutableContact, contactData: ContactData) {
            val websites = contactData.homepages

            // One website entry per homepage, holding only its link.
            websites?.forEach { homepage: LocalHomepage ->
                n_2.o(mutableContact) { website: NewWebsite ->
                    applyWebsite(
                        homepage, website
                    )
                }
            }
        }

        private fun applyWebsite(homepage: LocalHomepage, website: NewWebsite) {
            website.k(homepage.link)
        }

        private fun applyCustomEmail(mailAddress: DeMailAddress, email: NewEmail) {
            // DeMail addresses use the CUSTOM email type with the fixed label "DeMail", which
            // keeps them apart from the HOME, WORK and OTHER emails.
            email.r(EmailEntity.b_2.CUSTOM)
            email.n("DeMail")
            email.m(mailAddress.address)
        }

        private fun applyEmailType(localEmail: LabeledEmail, email: NewEmail) {
            val addressType = localEmail.addressType

            // Covers all three AddressType values without an else, so a new enum value will not
            // compile here until it is mapped.
            val type = when (addressType) {
                AddressType.PRIVATE -> EmailEntity.b_2.HOME
                AddressType.BUSINESS -> EmailEntity.b_2.WORK
                AddressType.UNKNOWN -> EmailEntity.b_2.OTHER
            }

            email.r(type)
            email.m(localEmail.email)
        }

        private fun applyIms(mutableContact: MutableContact, contactData: ContactData) {
            val list = contactData.instantMessages
            list?.forEach { instantMessage: InstantMessage ->
                n_2.m(mutableContact) { im: NewIm ->
                    applyIm(
                        instantMessage, im
                    )
                }
            }
        }

        private fun applyIm(instantMessage: InstantMessage, im: NewIm) {
            im.n(instantMessage.userId)
            val protocol = instantMessage.provider
            // Exhaustive over ImProtocol. GOOGLE_TALK maps to HANGOUTS and OTHER maps to CUSTOM.
            val type = when (protocol) {
                InstantMessage.ImProtocol.SKYPE -> ImEntity.b_2.SKYPE
                InstantMessage.ImProtocol.MSN -> ImEntity.b_2.MSN
                InstantMessage.ImProtocol.ICQ -> ImEntity.b_2.ICQ
                InstantMessage.ImProtocol.AIM -> ImEntity.b_2.AIM
                InstantMessage.ImProtocol.YAHOO -> ImEntity.b_2.YAHOO
                InstantMessage.ImProtocol.GOOGLE_TALK -> ImEntity.b_2.HANGOUTS
                InstantMessage.ImProtocol.JABBER -> ImEntity.b_2.JABBER
                InstantMessage.ImProtocol.OTHER -> ImEntity.b_2.CUSTOM
            }

            im.r(type)
            // After the type is set, if h() reports CUSTOM, the label becomes the protocol's enum
            // name; for OTHER that is the text "OTHER".
            if (im.h() == ImEntity.b_2.CUSTOM) {
                im.m(instantMessage.provider.name)
            }
        }

        private fun applyDatedEvent(mutableContact: MutableContact, dateString: String?, type: EventEntity.b_2) {
            if (dateString != null) {
                var date: LocalDate? = null

                try {
                    // Dates must be in year.month.day form with dots: "1990.07.15" parses, while
                    // "1990-07-15" throws and the method returns without adding an event.
                    date = LocalDate.parse(
                        dateString, DateTimeFormatter.ofPattern("yyyy.MM.dd")
                    )
                } catch (e: DateTimeParseException) {
                    return
                }
                if (date != null) {
                    val eventDate: LocalDate = date
                    // Exactly one event of the given type is added per parsable date.
                    n_2.l(mutableContact) { receiver: NewEvent ->
                        applyEvent(
                            type, eventDate, receiver
                        )
                    }
                }
            }
        }

        private fun applyEvent(type: EventEntity.b_2, date: LocalDate, event: NewEvent) {
            event.m(type)
            // the event date takes a zero-based month
            event.k(EventDate.h.a(date.year, date.monthValue - 1, date.dayOfMonth))
        }

        private fun applyPhone(phone: LocalTelephoneNumber, newPhone: NewPhone) {
            newPhone.m(phone.number)
            val phoneType = phone.type

            // Any phone type without a match here is stored as OTHER, as is a type the local model
            // adds later.
            val type = when (phoneType) {
                LocalTelephoneNumber.PhoneType.PRIVATE -> PhoneEntity.b_2.HOME
                LocalTelephoneNumber.PhoneType.BUSINESS -> PhoneEntity.b_2.WORK
                LocalTelephoneNumber.PhoneType.PRIVATE_MOBILE -> PhoneEntity.b_2.MOBILE
                LocalTelephoneNumber.PhoneType.BUSINESS_MOBILE -> PhoneEntity.b_2.WORK_MOBILE
                LocalTelephoneNumber.PhoneType.PRIVATE_FAX -> PhoneEntity.b_2.FAX_HOME
                LocalTelephoneNumber.PhoneType.BUSINESS_FAX -> PhoneEntity.b_2.FAX_WORK
                else -> PhoneEntity.b_2.OTHER
            }
            newPhone.n(type)
        }
    }
}
