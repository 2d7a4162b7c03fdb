// Stand-in for a short name of kotlin.ranges.RangesKt (coerceAtLeast).
package Ic;

import kotlin.ranges.RangesKt;

public final class o_2 {
    private o_2() {
    }

    /** value, raised to minimumValue when below it (coerceAtLeast). */
    public static double d(double value, double minimumValue) {
        return RangesKt.coerceAtLeast(value, minimumValue);
    }
}
