// Stand-in for a short name of kotlin.collections.MapsKt (the one-entry mapOf).
package pc;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import oc.l_2;

public final class T_2 {
    private T_2() {
    }

    /** An immutable map of one entry (mapOf). */
    public static <K, V> Map<K, V> f(l_2<? extends K, ? extends V> pair) {
        return MapsKt.mapOf(new Pair<K, V>(pair.first, pair.second));
    }
}
