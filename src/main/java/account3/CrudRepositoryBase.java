/*
 * Implements CrudRepository over a CrudStore held in one final field, which the constructor
 * rejects when null. Each interface method hands this to a public static ...Default helper, and
 * that helper makes exactly one store call, so the store's result and the Continuation pass
 * through unchanged. getAllItems skips the helpers and calls loadRecords itself. close releases
 * the store only when its runtime type is Closeable.
 */
package account3;

import kotlin.jvm.internal.Intrinsics;

import app.realm.CrudStore;
import de.meldalio.mail.common.AccountId;
import mail.model2.HasId;

import java.io.Closeable;
import java.io.IOException;

import kotlin.coroutines.Continuation;

public abstract class CrudRepositoryBase implements CrudRepository, Closeable, AutoCloseable {
    public final CrudStore storage;

    public CrudRepositoryBase(CrudStore crudLocalStorage) {
        Intrinsics.checkNotNullParameter(crudLocalStorage, "crudLocalStorage");
        this.storage = crudLocalStorage;
    }

    /**
     * The static helpers take the repository explicitly, so an overriding subclass can still call
     * them directly. Each one forwards the Continuation untouched.
     */
    public static Object deleteByIdDefault(CrudRepositoryBase crudRepositoryBase, String str, Continuation continuation) {
        return crudRepositoryBase.storage.findRecord(str, continuation);
    }

    public static Object insertItemDefault(CrudRepositoryBase crudRepositoryBase, HasId hasId, Continuation continuation) {
        return crudRepositoryBase.storage.addRecord(hasId, continuation);
    }

    public static Object deleteAllDefault(CrudRepositoryBase crudRepositoryBase, Continuation continuation) {
        // deleteAll resolves to loadRecords, the same store call getAllItems makes, so both return
        // whatever that call returns.
        return crudRepositoryBase.storage.loadRecords(continuation);
    }

    public static Object deleteByAccountDefault(CrudRepositoryBase crudRepositoryBase, AccountId accountId, Continuation continuation) {
        // Removal by account maps to deleteAllRecords, scoped to the given AccountId.
        return crudRepositoryBase.storage.deleteAllRecords(accountId, continuation);
    }

    public static Object updateItemDefault(CrudRepositoryBase crudRepositoryBase, HasId hasId, Continuation continuation) {
        return crudRepositoryBase.storage.updateRecord(hasId, continuation);
    }

    /**
     * All records of the store, as the local data sources of LocalMailStorage and
     * SecondaryLocalMailStorage are asked for them.
     */
    public Object getAllItems(Continuation $completion) {
        return storage.loadRecords($completion);
    }

    @Override
    public Object deleteById(String str, Continuation $completion) {
        return deleteByIdDefault(this, str, $completion);
    }

    @Override
    public Object insertItem(HasId hasId, Continuation $completion) {
        return insertItemDefault(this, hasId, $completion);
    }

    @Override
    public Object deleteAll(Continuation $completion) {
        return deleteAllDefault(this, $completion);
    }

    @Override
    public Object deleteByAccount(AccountId accountId, Continuation $completion) {
        return deleteByAccountDefault(this, accountId, $completion);
    }

    @Override
    public Object updateItem(HasId hasId, Continuation $completion) {
        return updateItemDefault(this, hasId, $completion);
    }

    @Override
    public void close() throws IOException {
        CrudStore crudStore = this.storage;
        // The cast runs only when the store's runtime type implements Closeable; for any other
        // store close does nothing and throws nothing.
        if (crudStore instanceof Closeable) {
            ((Closeable) this.storage).close();
        }

    }
}
