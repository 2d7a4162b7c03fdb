// Stand-in for Compose UI units under a short name (units.measure = androidx.compose.ui.unit):
// Constraints' members, on the packed constraints that the decompiled Java callers hold.
package units.measure;

import androidx.compose.ui.unit.Constraints;

/** Constraints under its short name. */
public final class b_2 {
    private b_2() {
    }

    /** The maximum width of packed constraints (Constraints.maxWidth). */
    public static int l(long constraints) {
        return Constraints.Companion.unpack(constraints).getMaxWidth();
    }
}
