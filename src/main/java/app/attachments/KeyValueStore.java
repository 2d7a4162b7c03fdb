package app.attachments;

import kotlinx.coroutines.flow.Flow;

import kotlin.coroutines.Continuation;

public interface KeyValueStore {
    /**
     * May return COROUTINE_SUSPENDED instead of finishing in the call.
     */
    Object put(String key, Object value, Continuation continuation);

    Flow getChanges();

    Object get(String key);

    void remove(String key);
}
