package mail.sync;

import kotlinx.coroutines.flow.Flow;
import de.meldalio.mail.common.AccountId;
import kotlin.coroutines.Continuation;

import java.io.Closeable;

/**
 * The request is one of the RepositoryRequest key types, which compare by value.
 */
public interface PagedMailRepository extends Closeable {
    Flow observeMailsFor(final RepositoryRequest mailSyncRequest);

    /**
     * offset is an int passed unchanged; no bounds check happens at this level.
     */
    Object fetchMailPage(final AccountId accountId, final boolean resolveContacts, final int offset, final Continuation<?> continuation);
}
