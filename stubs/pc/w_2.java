// Stand-in for a short name of kotlin.collections.CollectionsKt (collectionSizeOrDefault).
package pc;

import kotlin.collections.CollectionsKt;

public final class w_2 {
    private w_2() {
    }

    /** The size of a Collection, else the given default (collectionSizeOrDefault). */
    public static int x(Iterable<?> iterable, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }
}
