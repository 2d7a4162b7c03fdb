// Stand-in for a made-up name of kotlin.collections.CollectionsKt (filterNotNull).
package pc;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** A list of the non-null elements (filterNotNull). */
    public static <T> List<T> filterNotNull(Iterable<? extends T> iterable) {
        return CollectionsKt.filterNotNull(iterable);
    }
}
