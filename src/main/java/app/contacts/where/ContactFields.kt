/*
 * Each function walks the elements of contact.t() in order and pulls out one kind of data.
 * Single-valued kinds (name, organization, note) go through mapNotNull, so elements without one
 * are skipped rather than giving nulls; multi-valued kinds are flattened into one stream. The
 * Sequence results are lazy, while the List results are built at call time.
 */
package app.contacts.where

import contacts.core.entities.Address
import contacts.core.entities.Contact
import contacts.core.entities.Email
import contacts.core.entities.Event
import contacts.core.entities.Im
import contacts.core.entities.Name
import contacts.core.entities.Note
import contacts.core.entities.Organization
import contacts.core.entities.Phone
import contacts.core.entities.Website

/**
 * The data of a contact gathered over its raw contacts, kind by kind, in the raw contacts' order.
 */
object ContactFields {
    @JvmStatic
    fun names(contact: Contact): Sequence<Name> = contact.t().asSequence().mapNotNull { it.name }

    /**
     * Copies the lazy names into a list, giving an empty list when no element has a name.
     */
    @JvmStatic
    fun structuredNames(contact: Contact): List<Name> = names(contact).toList()

    @JvmStatic
    fun organizations(contact: Contact): List<Organization> = contact.t().mapNotNull { it.organization }

    @JvmStatic
    fun events(contact: Contact): Sequence<Event> = contact.t().asSequence().flatMap { it.events }

    @JvmStatic
    fun addresses(contact: Contact): Sequence<Address> = contact.t().asSequence().flatMap { it.addresses }

    @JvmStatic
    fun phones(contact: Contact): Sequence<Phone> = contact.t().asSequence().flatMap { it.phones }

    @JvmStatic
    fun emails(contact: Contact): Sequence<Email> = contact.t().asSequence().flatMap { it.emails }

    @JvmStatic
    fun websites(contact: Contact): Sequence<Website> = contact.t().asSequence().flatMap { it.websites }

    @JvmStatic
    fun notes(contact: Contact): Sequence<Note> = contact.t().asSequence().mapNotNull { it.note }

    /**
     * Unlike the other multi-valued kinds, this builds a List at once: two elements with one and
     * two ims give three.
     */
    @JvmStatic
    fun ims(contact: Contact): List<Im> = contact.t().flatMap { it.ims }
}
