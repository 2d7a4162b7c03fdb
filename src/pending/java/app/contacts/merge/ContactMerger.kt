/*
 * Assembles Contact entities from separately queried cursors. readContacts and readRawContacts
 * fill two id-keyed maps, readCustomData adds data rows to raw contacts already in the map, and
 * merge groups the raw contacts under their contacts. The read methods return this so they can be
 * chained. readCustomData only reaches raw contacts read before it, so readRawContacts must run
 * first. Every loop polls cancel, and merge returns an empty list as soon as cancel reports true.
 */
package app.contacts.merge

import app.data.cursor.Cursor
import app.data.cursor.CursorReaders
import contacts.core.entities.Contact
import contacts.core.entities.RawContact
import contacts.core.entities.TempRawContact
import sdk.base.CustomDataRegistry
import java.util.Comparator

/**
 * Combines multiple cursors back into [contacts.core.entities.Contact] entities.
 */
class ContactMerger(
    private val customDataRegistry: CustomDataRegistry,
    private val cancel: () -> Boolean,
    /**
     * The [Contact] entities, keyed by contact id.
     */
    internal val contactsMap: MutableMap<Long, Contact> = mutableMapOf(),
    /**
     * The [Contact]'s raw contacts, keyed by raw contact id.
     */
    private val rawContactsMap: MutableMap<Long, TempRawContact> = mutableMapOf()
) {
    /**
     * The ids of all [contactsMap] entries.
     */
    fun contactIds(): Set<Long> = contactsMap.keys.toSet()

    /**
     * Merges all read contacts/raw contacts into [contacts.core.entities.Contact] entities.
     */
    fun merge(): List<Contact> {
        if (cancel()) return listOf()

        // Raw contacts are grouped under the contact key so that each contact can take its whole
        // group in one lookup below.
        val contactIdToRawContactsMap = mutableMapOf<Long, MutableList<RawContact>>()
        for (rawContact in rawContactsMap.values) {
            val contactId = rawContact.i()
            contactIdToRawContactsMap.getOrPut(contactId) { mutableListOf() }
                    .add(rawContact.u0())
            if (cancel()) return listOf()
        }

        val contactsList = mutableListOf<Contact>()
        for (contact in contactsMap.values) {
            // remove hands each group out once. A contact with no group gets an empty list, and
            // groups whose key matches no contact never reach the result.
            val rawContacts = contactIdToRawContactsMap.remove(contact.id) ?: listOf()
            // The raw contacts are sorted ascending by id, so ids 9 and 3 come out as 3, 9.
            contactsList.add(contact.copy(
                    rawContacts = rawContacts.sortedWith(RawContactIdComparator())
            ))
            if (cancel()) return listOf()
        }
        // This repeats the cancel check after the last contact, so a cancel that arrives late
        // still discards the result.
        if (cancel()) return listOf()

        return contactsList
    }

    /**
     * Reads contacts from the [cursor] into [contactsMap].
     */
    @Suppress("DuplicatedCode")
    internal fun readContacts(cursor: Cursor): ContactMerger {
        val idReader = CursorReaders.contactsCursor(cursor)
        val contactReader = ValueReaders.contactReader(cursor)

        // Rewinding lets the same cursor be read again from its first row.
        cursor.resetPosition()
        while (!cancel() && cursor.moveToNext()) {
            val contactId = idReader.contactId()
            // The first row for an id wins, and later rows with the same contact id are skipped.
            if (!contactsMap.containsKey(contactId)) {
                contactsMap[contactId] = contactReader.value
            }
        }
        return this
    }

    /**
     * Reads custom data into each raw contact.
     */
    internal fun readCustomData(cursor: Cursor): ContactMerger {
        val rawContactIdReader = CursorReaders.dataCursor(cursor)

        cursor.resetPosition()
        while (!cancel() && cursor.moveToNext()) {
            val rawContactId = rawContactIdReader.rawContactId()
            // Rows whose raw contact id was not read earlier are ignored.
            rawContactsMap[rawContactId]?.let { rawContact ->
                CustomDataReader.read(cursor, customDataRegistry, rawContact)
            }
        }
        return this
    }

    /**
     * Reads raw contacts from the [cursor] into [rawContactsMap].
     */
    @Suppress("DuplicatedCode")
    internal fun readRawContacts(cursor: Cursor): ContactMerger {
        val idReader = CursorReaders.rawContactsCursor(cursor)
        val rawContactReader = ValueReaders.rawContactReader(cursor)

        cursor.resetPosition()
        while (!cancel() && cursor.moveToNext()) {
            val rawContactId = idReader.rawContactId()
            // As in readContacts, the first row per raw contact id is kept.
            if (!rawContactsMap.containsKey(rawContactId)) {
                rawContactsMap[rawContactId] = rawContactReader.value
            }
        }
        return this
    }

    /**
     * Orders raw contacts ascending by their id for merge.
     */
    private class RawContactIdComparator : Comparator<RawContact> {
        override fun compare(rowContact1: RawContact?, rawContact2: RawContact?): Int {
            return compareValues(rowContact1!!.id, rawContact2!!.id)
        }
    }
}
