// Stand-in for a short name of kotlinx.coroutines.CoroutineScopeKt: a scope from a context.
package ae;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

public final class O_2 {
    private O_2() {
    }

    /** A scope running in the given context (CoroutineScope(context)). */
    public static CoroutineScope a(CoroutineContext context) {
        return CoroutineScopeKt.CoroutineScope(context);
    }
}
