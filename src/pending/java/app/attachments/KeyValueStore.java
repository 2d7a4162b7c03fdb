package app.attachments;

import de.f_2;

import kotlin.coroutines.Continuation;

public interface KeyValueStore {
    /**
     * May return COROUTINE_SUSPENDED instead of finishing in the call.
     */
    Object put(String key, Object value, Continuation continuation);

    f_2 getChanges();

    Object get(String key);

    void remove(String key);
}
