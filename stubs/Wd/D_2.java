// Stand-in for a short name of kotlin.text.StringsKt (the CharSequence extensions): each member
// hands on to the real StringsKt; a set bit of mask leaves that argument at its default.
package Wd;

import java.util.List;

import kotlin.text.StringsKt;

public final class D_2 {
    private D_2() {
    }

    /** Whether text contains other (contains). */
    public static boolean Z(CharSequence text, CharSequence other, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.contains(text, other, (mask & 2) == 0 && ignoreCase);
    }

    /** Whether text ends with suffix (endsWith). */
    public static boolean f0(CharSequence text, CharSequence suffix, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.endsWith(text, suffix, (mask & 2) == 0 && ignoreCase);
    }

    /** The parts of text between the delimiters (split). */
    public static List<String> P0(CharSequence text, String[] delimiters, boolean ignoreCase, int limit, int mask, Object marker) {
        return StringsKt.split(text, delimiters, (mask & 2) == 0 && ignoreCase, (mask & 4) != 0 ? 0 : limit);
    }

    /** The last index of a character, or -1 (lastIndexOf). */
    public static int t0(CharSequence text, char ch, int startIndex, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.lastIndexOf(text, ch, (mask & 2) != 0 ? StringsKt.getLastIndex(text) : startIndex,
                (mask & 4) == 0 && ignoreCase);
    }

    /** The last index of a string, or -1 (lastIndexOf). */
    public static int u0(CharSequence text, String string, int startIndex, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.lastIndexOf(text, string, (mask & 2) != 0 ? StringsKt.getLastIndex(text) : startIndex,
                (mask & 4) == 0 && ignoreCase);
    }
}
