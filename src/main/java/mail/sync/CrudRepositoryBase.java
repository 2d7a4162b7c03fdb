/*
 * Gives typed repositories a shared set of CRUD operations backed by one CrudLocalDataSource.
 * Subclasses fix the entity type and supply the source. Every method forwards to exactly one
 * source call, and close closes that source.
 */
package mail.sync;

import kotlin.jvm.internal.Intrinsics;
import account3.CrudLocalDataSource;
import de.meldalio.mail.common.AccountId;
import mail.model2.HasId;
import kotlin.coroutines.Continuation;

import java.io.Closeable;
import java.io.IOException;

public abstract class CrudRepositoryBase<T extends HasId> implements CrudRepository<T>, Closeable, AutoCloseable {

    public final CrudLocalDataSource crudLocalDataSource;

    public CrudRepositoryBase(final CrudLocalDataSource crudLocalDataSource) {
        Intrinsics.checkNotNullParameter(crudLocalDataSource, "crudLocalDataSource");
        this.crudLocalDataSource = crudLocalDataSource;
    }

    @Override
    public Object loadAccountSettings(final HasId settings, final Continuation continuation) {
        return crudLocalDataSource.insertItem(settings, continuation);
    }

    @Override
    public Object getAccountById(final AccountId accountId, final Continuation continuation) {
        return crudLocalDataSource.deleteByAccount(accountId, continuation);
    }

    @Override
    public Object getAllAccounts(final Continuation continuation) {
        return crudLocalDataSource.getAllItems(continuation);
    }

    @Override
    public Object saveAccountSettings(final HasId accountSettings, final Continuation continuation) {
        return crudLocalDataSource.updateItem(accountSettings, continuation);
    }

    @Override
    public void close() throws IOException {
        crudLocalDataSource.close();
    }

    @Override
    public Object getAccountByAddress(final String email, final Continuation continuation) {
        return crudLocalDataSource.deleteById(email, continuation);
    }
}
