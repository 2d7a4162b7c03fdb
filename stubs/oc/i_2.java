// Stand-in for a short name of kotlin.LazyKt: lazily computed values.
package oc;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class i_2 {
    private i_2() {
    }

    /** A value computed by initializer on first use, guarded as mode says (lazy). */
    public static <T> Lazy<T> b(k_2 mode, Function0<? extends T> initializer) {
        return LazyKt.lazy(mode.mode, initializer);
    }
}
