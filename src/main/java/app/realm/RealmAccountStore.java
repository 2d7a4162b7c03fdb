/*
 * Implements AccountStore by delegating to an AccountCleanupStore: getAccountState forwards to
 * clearAccountCache and getAccount to resetAccount, each returning that call's result unchanged,
 * and close closes the wrapped store.
 */
package app.realm;

import app.data.mail.AccountCleanupStore;

import de.meldalio.mail.common.AccountId;

import java.io.Closeable;
import java.io.IOException;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class RealmAccountStore implements AccountStore, Closeable, AutoCloseable {

    public final AccountCleanupStore realm;

    public RealmAccountStore(AccountCleanupStore accountCleanupStore) {
        // A null store fails here, at construction, with an exception naming the label, rather
        // than at the first delegated call.
        Intrinsics.checkNotNullParameter(accountCleanupStore, "realm");
        this.realm = accountCleanupStore;
    }

    @Override
    public Object getAccountState(AccountId accountId, Continuation continuation) {
        return this.realm.clearAccountCache(accountId, continuation);
    }

    @Override
    public Object getAccount(AccountId accountId, Continuation continuation) {
        return this.realm.resetAccount(accountId, continuation);
    }

    @Override
    public void close() throws IOException {
        this.realm.close();
    }
}
