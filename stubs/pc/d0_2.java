// Stand-in for a short name of kotlin.collections.SetsKt (plus and minus of one element).
package pc;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class d0_2 {
    private d0_2() {
    }

    /** The set without element (minus). */
    public static <T> Set<T> j(Set<? extends T> set, T element) {
        return SetsKt.minus(set, element);
    }

    /** The set with element added (plus). */
    public static <T> Set<T> l(Set<? extends T> set, T element) {
        return SetsKt.plus(set, element);
    }
}
