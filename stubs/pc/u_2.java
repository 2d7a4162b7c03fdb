// Stand-in for a short name of kotlin.collections.CollectionsKt (the one-element listOf).
package pc;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class u_2 {
    private u_2() {
    }

    /** An immutable list of one element (listOf). */
    public static <T> List<T> e(T element) {
        return CollectionsKt.listOf(element);
    }
}
