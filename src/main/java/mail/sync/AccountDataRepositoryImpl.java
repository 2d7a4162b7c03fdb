/*
 * Exposes account data by forwarding each call to one local MailRepository, held for the object's
 * lifetime, with no caching or transformation of its own. close is passed straight through, so it
 * closes the injected source itself and not only this wrapper.
 */
package mail.sync;

import kotlin.jvm.internal.Intrinsics;
import account3.MailRepository;
import kotlinx.coroutines.flow.Flow;
import kotlin.coroutines.Continuation;

import java.io.IOException;

public final class AccountDataRepositoryImpl implements AccountDataRepository {

    public final MailRepository localAccountDataSource;

    public AccountDataRepositoryImpl(final MailRepository localAccountDataSource) {
        Intrinsics.checkNotNullParameter(localAccountDataSource, "localAccountDataSource");
        this.localAccountDataSource = localAccountDataSource;
    }

    @Override
    public Flow observeAccounts() {
        return localAccountDataSource.observeAccountState();
    }

    @Override
    public void close() throws IOException {
        localAccountDataSource.close();
    }

    @Override
    public Object getAccounts(final Continuation continuation) {
        return localAccountDataSource.getDefaultAccount(continuation);
    }
}
