package app.contacts.sync;

import java.io.Closeable;
import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * The contacts and contact groups stored on the device, keyed by account and key. Each
 * Object-returning method is a suspend call completing through its Continuation.
 */
public interface ContactLocalStorage extends Closeable {
    Object findByAccount(String account, Continuation continuation);

    Object findByKey(String account, String key, Continuation continuation);

    Object findAll(Continuation continuation);

    Object findContacts(List items, String account, String key, Continuation continuation);

    Object findContact(String account, String key, Continuation continuation);

    Object insertContacts(List items, String account, String key, Continuation continuation);

    Object saveContactList(String account, String key, List items, Continuation continuation);

    Object findContactsOfAccount(String account, Continuation continuation);

    Object findGroup(String account, String key, Continuation continuation);

    Object updateContacts(List items, String account, String key, Continuation continuation);

    Object findGroups(List items, String account, String key, Continuation continuation);

    Object deleteContact(String account, String key, Continuation continuation);

    Object deleteContactGroup(String account, String key, Continuation continuation);

    Object saveLastModificationTime(String account, String key, long time, Continuation continuation);

    Object deleteAll(Continuation continuation);
}
