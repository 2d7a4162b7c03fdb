package account3;

import java.io.Closeable;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * The accounts stored on the device, as the account data repository reads them. getDefaultAccount
 * is a suspend call completing through its Continuation.
 */
public interface AccountLocalDataSource extends Closeable {
    Flow observeAccountState();

    Object getDefaultAccount(Continuation continuation);
}
