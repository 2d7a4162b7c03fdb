// Stand-in for a made-up name of kotlin.coroutines.EmptyCoroutineContext: the empty coroutine
// context.
package coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class EmptyContext {
    private EmptyContext() {
    }

    /** The empty context (EmptyCoroutineContext.INSTANCE). */
    public static final CoroutineContext INSTANCE = EmptyCoroutineContext.INSTANCE;
}
