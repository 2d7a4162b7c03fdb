package app.util;

import de.SearchRepository;
import de.SharedFlowKt;

public abstract class DefaultsKt {
    /**
     * Each call returns whatever SharedFlowKt.b builds; nothing here caches it.
     */
    public static final SearchRepository createStore() {
        return SharedFlowKt.b(0, 1, null, 5, null);
    }
}
