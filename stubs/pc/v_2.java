// Stand-in for a short name of kotlin.collections.CollectionsKt (list builders): each member
// hands on to the real CollectionsKt.
package pc;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class v_2 {
    private v_2() {
    }

    /** The empty read-only list (emptyList). */
    public static <T> List<T> m() {
        return CollectionsKt.emptyList();
    }

    /** A read-only list of the elements (listOf). */
    @SafeVarargs
    public static <T> List<T> p(T... elements) {
        return CollectionsKt.listOf(elements);
    }

    /** A read-only list of the non-null elements (listOfNotNull). */
    @SafeVarargs
    public static <T> List<T> r(T... elements) {
        return CollectionsKt.listOfNotNull(elements);
    }

    /** Throws for an index that overflowed int (throwIndexOverflow). */
    public static void w() {
        CollectionsKt.throwIndexOverflow();
    }
}
