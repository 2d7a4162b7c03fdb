// Stand-in for Compose UI units under a short name (units.measure = androidx.compose.ui.unit):
// the dp helper of the decompiled Java callers, which hold a Dp as its Float.
package units.measure;

/** The Dp helpers under their short class name. */
public final class UnitsKt {
    private UnitsKt() {
    }

    /** value.dp: a Dp is its Float in Java. */
    public static float dp(float value) {
        return value;
    }
}
