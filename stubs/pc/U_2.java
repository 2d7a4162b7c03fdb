// Stand-in for a short name of kotlin.collections.MapsKt (getValue and mutableMapOf).
package pc;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class U_2 {
    private U_2() {
    }

    /** The value for key; throws NoSuchElementException when the key is missing (getValue). */
    public static <K, V> V k(Map<K, ? extends V> map, K key) {
        return MapsKt.getValue(map, key);
    }

    /** A new mutable map of the pairs, in their order (mutableMapOf). */
    @SafeVarargs
    public static <K, V> Map<K, V> l(Pair<? extends K, ? extends V>... pairs) {
        return MapsKt.mutableMapOf(pairs);
    }
}
