// Stand-in for Compose UI units under a short name (units.measure = androidx.compose.ui.unit): Dp's
// companion, whose values the decompiled Java callers hold as plain floats.
package units.measure;

import androidx.compose.ui.unit.Dp;

/** Dp under its short name. */
public final class h_2 {
    private h_2() {
    }

    /** A Dp of the given value (Dp.l). */
    public static float l(float value) {
        return Dp.l(value);
    }
}
