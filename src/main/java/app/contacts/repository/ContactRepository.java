package app.contacts.repository;

import de.meldalio.mail.common.AccountId;
import de.meldalio.mail.spica.model.api.SpicaContact;

import java.io.Closeable;
import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Local storage and remote calls are combined behind one Closeable. In
 * DelegatingContactRepository, methods taking an AccountId reach the remote source, and those
 * keyed by account and key strings use local storage. Each method returns its result or the
 * coroutine suspension marker.
 */
public interface ContactRepository extends Closeable {
    Object findContacts(List items, String account, String key, Continuation continuation);

    Object findContact(String account, String key, Continuation continuation);

    /**
     * The implementation completes this with Unit rather than the storage result, and
     * updateContacts does the same.
     */
    Object insertContacts(List items, String account, String key, Continuation continuation);

    Object createContact(AccountId accountId, SpicaContact contact, Continuation continuation);

    Object deleteContacts(AccountId accountId, List contacts, Continuation continuation);

    Object saveContactList(String account, String key, List items, Continuation continuation);

    Object findContactsOfAccount(String account, Continuation continuation);

    Object getContactDetails(AccountId accountId, String contactId, Continuation continuation);

    Object getContactGroups(AccountId accountId, Continuation continuation);

    Object getContacts(AccountId accountId, Continuation continuation);

    Object getContactsLastModificationTime(AccountId accountId, Continuation continuation);

    Object findGroup(String account, String key, Continuation continuation);

    Object updateContacts(List items, String account, String key, Continuation continuation);

    Object updateContact(AccountId accountId, String contactId, SpicaContact contact, Continuation continuation);

    Object findGroups(List items, String account, String key, Continuation continuation);

    Object deleteContact(String account, String key, Continuation continuation);

    Object storeLastModificationTime(String account, String key, long time, Continuation continuation);

    Object deleteAll(Continuation continuation);
}
