// Stand-in for a short name of kotlin.coroutines.intrinsics.IntrinsicsKt: the marker a suspend
// function returns when it suspends.
package tc;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class c_2 {
    private c_2() {
    }

    /** The suspension marker (COROUTINE_SUSPENDED). */
    public static Object e() {
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }
}
