// Stand-in for a made-up name of kotlin.collections.CollectionsKt (emptyList).
package collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class Lists {
    private Lists() {
    }

    /** The empty read-only list. */
    public static <T> List<T> emptyList() {
        return CollectionsKt.emptyList();
    }
}
