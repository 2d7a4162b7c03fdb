package app.util;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public abstract class DefaultsKt {
    /**
     * Each call returns a new shared flow (no replay, one extra buffer slot); nothing here caches it.
     */
    public static final MutableSharedFlow createStore() {
        return SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.SUSPEND);
    }
}
