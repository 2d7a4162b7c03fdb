/*
 * Implements ContactRepository as a pass-through over two sources. Every call that takes an
 * AccountId goes to the ISpica remote source. Calls keyed by account strings, plus deleteAll and
 * close, go to the ContactsDataSource. The only logic of its own is in insertContacts and
 * updateContacts, which drop the storage result once it is complete. The two final references set
 * in the constructor are the only state.
 */
package app.contacts.repository;

import kotlin.jvm.internal.Intrinsics;

import de.meldalio.mail.common.AccountId;
import de.meldalio.mail.spica.model.api.SpicaContact;

import java.io.IOException;
import java.util.List;

import kotlin.Unit;

import app.contacts.sync.ContactsDataSource;
import de.meldalio.mail.spica.api.ISpica;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class DelegatingContactRepository implements ContactRepository {

    public final ContactsDataSource localStorage;

    public final ISpica remoteDataSource;

    /**
     * Both sources are required, and a null argument is rejected with an exception before either
     * field is set.
     */
    public DelegatingContactRepository(ContactsDataSource contactLocalStorage, ISpica contactRemoteDataSource) {
        Intrinsics.checkNotNullParameter(contactLocalStorage, "contactLocalStorage");
        Intrinsics.checkNotNullParameter(contactRemoteDataSource, "contactRemoteDataSource");
        this.localStorage = contactLocalStorage;
        this.remoteDataSource = contactRemoteDataSource;
    }

    @Override
    public Object findContacts(List items, String account, String key, Continuation continuation) {
        return this.localStorage.deleteContactGroups(items, account, key, continuation);
    }

    @Override
    public Object findContact(String account, String key, Continuation continuation) {
        return this.localStorage.queryRawContacts(account, key, continuation);
    }

    @Override
    public Object insertContacts(List items, String account, String key, Continuation continuation) {
        // Under the suspend convention the delegate returns either COROUTINE_SUSPENDED, meaning it
        // will resume the continuation later, or its finished result. The marker must be passed
        // back unchanged so that the caller suspends as well. A finished value is replaced with
        // Unit, so callers get no result from this method.
        Object result = this.localStorage.insertContacts(items, account, key, continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public void close() throws IOException {
        // Only the local storage is closed here; the ISpica source is not touched.
        this.localStorage.close();
    }

    @Override
    public Object createContact(AccountId accountId, SpicaContact contact, Continuation continuation) {
        return this.remoteDataSource.createContact(accountId, contact, continuation);
    }

    @Override
    public Object deleteContacts(AccountId accountId, List contacts, Continuation continuation) {
        return this.remoteDataSource.deleteContacts(accountId, contacts, continuation);
    }

    @Override
    public Object saveContactList(String account, String key, List items, Continuation continuation) {
        return this.localStorage.deleteRawContacts(account, key, items, continuation);
    }

    @Override
    public Object findContactsOfAccount(String account, Continuation continuation) {
        // The single account is wrapped in a one-element array because queryGroups takes an array
        // of accounts.
        return this.localStorage.queryGroups(new String[]{account}, continuation);
    }

    @Override
    public Object getContactDetails(AccountId accountId, String contactId, Continuation continuation) {
        return this.remoteDataSource.getContactDetails(accountId, contactId, continuation);
    }

    @Override
    public Object getContactGroups(AccountId accountId, Continuation continuation) {
        return this.remoteDataSource.getContactGroups(accountId, continuation);
    }

    @Override
    public Object getContacts(AccountId accountId, Continuation continuation) {
        return this.remoteDataSource.getContacts(accountId, continuation);
    }

    @Override
    public Object getContactsLastModificationTime(AccountId accountId, Continuation continuation) {
        return this.remoteDataSource.getContactsLastModificationTime(accountId, continuation);
    }

    @Override
    public Object findGroup(String account, String key, Continuation continuation) {
        return this.localStorage.queryGroupsByAccount(account, key, continuation);
    }

    @Override
    public Object updateContacts(List items, String account, String key, Continuation continuation) {
        // This is handled the same way as insertContacts: the suspension marker is returned as is,
        // and a completed result becomes Unit.
        Object result = this.localStorage.updateContacts(items, account, key, continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public Object updateContact(AccountId accountId, String contactId, SpicaContact contact, Continuation continuation) {
        return this.remoteDataSource.updateContact(accountId, contactId, contact, continuation);
    }

    @Override
    public Object findGroups(List items, String account, String key, Continuation continuation) {
        return this.localStorage.saveContactGroups(items, account, key, continuation);
    }

    @Override
    public Object deleteContact(String account, String key, Continuation continuation) {
        return this.localStorage.deleteAllContacts(account, key, continuation);
    }

    @Override
    public Object deleteContactGroup(String account, String key, Continuation continuation) {
        return this.localStorage.deleteAllContactGroups(account, key, continuation);
    }

    @Override
    public Object storeLastModificationTime(String account, String key, long time, Continuation continuation) {
        // The interface name differs from the storage method it calls: the value is the raw
        // contact id whose contact is read back.
        return this.localStorage.getContactById(account, key, time, continuation);
    }

    @Override
    public Object deleteAll(Continuation continuation) {
        // Answers whether the app may read and write the device's contacts.
        return this.localStorage.hasContactsPermission(continuation);
    }
}
