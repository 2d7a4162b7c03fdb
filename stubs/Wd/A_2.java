// Stand-in for a short name of kotlin.text.StringsKt (the String extensions): each member hands
// on to the real StringsKt; a set bit of mask leaves that argument at its default.
package Wd;

import kotlin.text.StringsKt;

public final class A_2 {
    private A_2() {
    }

    /** Equality of two possibly null strings, with ignoreCase defaulting to false (equals). */
    public static boolean G(String first, String second, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.equals(first, second, (mask & 2) == 0 && ignoreCase);
    }

    /** Every occurrence of oldValue replaced by newValue (replace). */
    public static String N(String text, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.replace(text, oldValue, newValue, (mask & 4) == 0 && ignoreCase);
    }

    /** Whether text starts with prefix (startsWith). */
    public static boolean T(String text, String prefix, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.startsWith(text, prefix, (mask & 2) == 0 && ignoreCase);
    }
}
