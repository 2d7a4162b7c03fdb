// Stand-in for the short name of kotlin.jvm.internal.Intrinsics: the null checks and equality test
// that compiled Kotlin code calls, handed on to the real Intrinsics.
package Cc;

import kotlin.jvm.internal.Intrinsics;

public final class s_2 {
    private s_2() {
    }

    /** Equality of two possibly null values (Intrinsics.areEqual). */
    public static boolean c(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /** Throws when a platform value assumed non-null is null (Intrinsics.checkNotNull). */
    public static void d(Object value) {
        Intrinsics.checkNotNull(value);
    }

    /** Throws when a Java call's result is null (Intrinsics.checkNotNullExpressionValue). */
    public static void f(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** Throws when a non-null parameter is null (Intrinsics.checkNotNullParameter). */
    public static void g(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }
}
