// Stand-in for Compose UI units under a short name (units.measure = androidx.compose.ui.unit):
// IntSize's members, on the packed size (width in the upper 32 bits) that the decompiled Java
// callers hold.
package units.measure;

/** IntSize under its short name. */
public final class r_2 {
    private r_2() {
    }

    /** The width of a packed size (IntSize.width). */
    public static int f(long size) {
        return (int) (size >> 32);
    }
}
