/*
 * Implements CrudStore as a thin pass-through to an app.data.mail.AccountStore, a different type
 * from the app.realm AccountStore interface despite the shared simple name. Each method hands its
 * arguments and Continuation to one backing call and returns its result as is. The class is
 * abstract even though it supplies every CrudStore method and close, so it can be instantiated
 * only through a subclass.
 */
package app.realm;

import app.data.mail.AccountStore;

import de.meldalio.mail.common.AccountId;

import java.io.Closeable;
import java.io.IOException;

import mail.model2.HasId;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public abstract class RealmCrudStore implements CrudStore, Closeable, AutoCloseable {

    public final AccountStore realm;

    public RealmCrudStore(AccountStore crudRealm) {
        Intrinsics.checkNotNullParameter(crudRealm, "crudRealm");
        this.realm = crudRealm;
    }

    @Override
    public Object addRecord(HasId hasId, Continuation continuation) {
        return this.realm.deleteAccount(hasId, continuation);
    }

    @Override
    public Object deleteAllRecords(AccountId accountId, Continuation continuation) {
        return this.realm.getAccount(accountId, continuation);
    }

    @Override
    public Object loadRecords(Continuation continuation) {
        return this.realm.getAllAccounts(continuation);
    }

    @Override
    public Object updateRecord(HasId hasId, Continuation continuation) {
        return this.realm.updateAccount(hasId, continuation);
    }

    @Override
    public void close() throws IOException {
        this.realm.close();
    }

    @Override
    public Object findRecord(String str, Continuation continuation) {
        return this.realm.getAccountByAddress(str, continuation);
    }
}
