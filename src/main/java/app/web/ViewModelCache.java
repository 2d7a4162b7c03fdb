package app.web;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;

/**
 * Process-wide cache of one instance per model class. It is never cleared here, and the
 * LinkedHashMap keeps the order in which classes were first requested.
 */
public final class ViewModelCache {
    public static final ViewModelCache INSTANCE = new ViewModelCache();
    public static final Map cache = new LinkedHashMap();

    // Returns the instance cached for the class, creating and caching it with block on first request.
    public Object getOrCreate(Class modelClass, Function0 block) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        Intrinsics.checkNotNullParameter(block, "block");
        Map map = cache;
        // A null from block is stored but looks the same as a miss, so block runs again on the
        // next request.
        Object obj = map.get(modelClass);
        if (obj == null) {
            obj = block.invoke();
            map.put(modelClass, obj);
        }
        return obj;
    }
}
