/*
 * Holds values in an insertion-ordered in-memory map and announces each put by emitting its key on
 * the shared flow from getChanges. Collectors then read the value through get.
 */
package app.attachments;

import app.util.DefaultsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableSharedFlow;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.collections.MapsKt;

public final class InMemoryStore implements KeyValueStore {
    public final MutableSharedFlow scope = DefaultsKt.createStore();
    public final Map map = new LinkedHashMap();

    @Override
    public Flow getChanges() {
        return this.scope;
    }

    @Override
    public Object get(String key) {
        // The containsKey check keeps a missing key from reaching MapsKt.getValue, so absence gives null.
        if (this.map.containsKey(key)) {
            return MapsKt.getValue(this.map, key);
        }
        return null;
    }

    @Override
    public void remove(String key) {
        // Removal emits nothing on the changes flow.
        this.map.remove(key);
    }

    @Override
    public Object put(String key, Object value, Continuation continuation) {
        // The map is written before the emit, so a collector that reacts to the key already sees
        // the new value.
        this.map.put(key, value);
        Object result = this.scope.emit(key, continuation);
        // If emit suspends, the suspension marker is returned so the caller's coroutine resumes
        // later; otherwise the put completes with Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
