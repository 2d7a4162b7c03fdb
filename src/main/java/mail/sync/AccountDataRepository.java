package mail.sync;

import kotlinx.coroutines.flow.Flow;
import kotlin.coroutines.Continuation;

import java.io.Closeable;

/**
 * Account data as both a live Flow and a one-shot suspend read.
 */
public interface AccountDataRepository extends Closeable {
    Flow observeAccounts();

    Object getAccounts(final Continuation<?> continuation);
}
