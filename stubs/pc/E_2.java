// Stand-in for a short name of kotlin.collections.CollectionsKt: joinToString with the mask of its
// default arguments, as the decompiled Java callers pass it, handed on to the real CollectionsKt.
package pc;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class E_2 {
    private E_2() {
    }

    /** joinToString with its default arguments: a set bit of mask leaves that argument at its default. */
    public static String A0(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix,
            int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
        if ((mask & 1) != 0) separator = ", ";
        if ((mask & 2) != 0) prefix = "";
        if ((mask & 4) != 0) postfix = "";
        if ((mask & 8) != 0) limit = -1;
        if ((mask & 16) != 0) truncated = "...";
        if ((mask & 32) != 0) transform = null;
        return CollectionsKt.joinToString(iterable, separator, prefix, postfix, limit, truncated, transform);
    }
}
