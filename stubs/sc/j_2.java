// Stand-in for a short name of kotlin.coroutines.EmptyCoroutineContext: the empty coroutine
// context.
package sc;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class j_2 {
    private j_2() {
    }

    /** The empty context (EmptyCoroutineContext.INSTANCE). */
    public static final CoroutineContext a = EmptyCoroutineContext.INSTANCE;
}
