/*
 * Implements ContactReader by passing each call unchanged to one of two collaborators. Lookups,
 * listing and closing go to the ContactsDataSource, and the isEMIGAddress check goes to the ISpica
 * source. Each suspending method follows the Kotlin suspend convention: it passes the Continuation
 * through and returns whatever the delegate returns, including the suspension marker.
 */
package app.contacts.repository;

import kotlin.jvm.internal.Intrinsics;

import de.meldalio.mail.common.AccountId;

import java.io.IOException;

import app.contacts.sync.ContactsDataSource;
import de.meldalio.mail.spica.api.ISpica;

import kotlin.coroutines.Continuation;

public final class DelegatingContactReader implements ContactReader {

    public final ContactsDataSource localStorage;

    public final ISpica remoteDataSource;

    /**
     * Both sources are required, and a null argument is rejected with an exception before either
     * field is set.
     */
    public DelegatingContactReader(ContactsDataSource contactLocalStorage, ISpica contactRemoteDataSource) {
        Intrinsics.checkNotNullParameter(contactLocalStorage, "contactLocalStorage");
        Intrinsics.checkNotNullParameter(contactRemoteDataSource, "contactRemoteDataSource");
        this.localStorage = contactLocalStorage;
        this.remoteDataSource = contactRemoteDataSource;
    }

    @Override
    public Object findByAccount(String account, Continuation continuation) {
        return this.localStorage.getContact(account, continuation);
    }

    @Override
    public Object findByKey(String account, String key, Continuation continuation) {
        return this.localStorage.queryRawContacts(account, key, continuation);
    }

    @Override
    public void close() throws IOException {
        // Only the local storage is closed here; the ISpica source is not touched.
        this.localStorage.close();
    }

    @Override
    public Object isEMIGAddress(AccountId accountId, String address, Continuation continuation) {
        return this.remoteDataSource.isEMIGAddress(accountId, address, continuation);
    }

    @Override
    public Object findAll(Continuation continuation) {
        return this.localStorage.loadDeviceContacts(continuation);
    }
}
