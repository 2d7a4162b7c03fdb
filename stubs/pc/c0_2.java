// Stand-in for a short name of kotlin.collections.SetsKt (emptySet).
package pc;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class c0_2 {
    private c0_2() {
    }

    /** The empty read-only set (emptySet). */
    public static <T> Set<T> d() {
        return SetsKt.emptySet();
    }
}
