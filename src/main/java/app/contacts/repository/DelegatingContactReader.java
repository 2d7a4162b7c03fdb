package app.contacts.repository;

import kotlin.jvm.internal.Intrinsics;

import de.meldalio.mail.common.AccountId;

import java.io.IOException;

import app.contacts.remote.ContactRemoteDataSource;
import app.contacts.sync.ContactLocalStorage;

import kotlin.coroutines.Continuation;

/**
 * Every lookup is answered from local storage; only isEMIGAddress reaches the remote source.
 */
public final class DelegatingContactReader implements ContactReader {

    public final ContactLocalStorage localStorage;

    public final ContactRemoteDataSource remoteDataSource;

    public DelegatingContactReader(ContactLocalStorage contactLocalStorage, ContactRemoteDataSource contactRemoteDataSource) {
        Intrinsics.checkNotNullParameter(contactLocalStorage, "contactLocalStorage");
        Intrinsics.checkNotNullParameter(contactRemoteDataSource, "contactRemoteDataSource");
        this.localStorage = contactLocalStorage;
        this.remoteDataSource = contactRemoteDataSource;
    }

    @Override
    public Object findByAccount(String account, Continuation continuation) {
        return this.localStorage.findByAccount(account, continuation);
    }

    @Override
    public Object findByKey(String account, String key, Continuation continuation) {
        return this.localStorage.findByKey(account, key, continuation);
    }

    @Override
    public void close() throws IOException {
        // Closing releases only the local storage; the remote source is not closed by this reader.
        this.localStorage.close();
    }

    @Override
    public Object isEMIGAddress(AccountId accountId, String address, Continuation continuation) {
        // The remote answer is returned as is; this class does not store it locally.
        return this.remoteDataSource.isEMIGAddress(accountId, address, continuation);
    }

    @Override
    public Object findAll(Continuation continuation) {
        return this.localStorage.findAll(continuation);
    }
}
