package mail.sync;

import de.meldalio.mail.common.AccountId;
import mail.model2.HasId;
import kotlin.coroutines.Continuation;

import java.io.Closeable;

/**
 * Every method suspends through the trailing Continuation; implementers hold a resource that close
 * releases.
 */
public interface CrudRepository extends Closeable {
    Object loadAccountSettings(final HasId accountId, final Continuation<?> continuation);

    Object getAccountById(final AccountId accountId, final Continuation<?> continuation);

    Object getAllAccounts(final Continuation<?> continuation);

    Object saveAccountSettings(final HasId accountSettings, final Continuation<?> continuation);

    Object getAccountByAddress(final String email, final Continuation<?> continuation);
}
