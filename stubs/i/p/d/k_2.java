// Stand-in for the short name of kotlin.jvm.internal.Intrinsics in its older form: the null checks
// of compiled Kotlin code, handed on to the real Intrinsics.
package i.p.d;

import kotlin.jvm.internal.Intrinsics;

public final class k_2 {
    private k_2() {
    }

    /** Throws when a Java call's result is null (Intrinsics.checkNotNullExpressionValue). */
    public static void a(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** Throws when a non-null parameter is null (Intrinsics.checkNotNullParameter). */
    public static void b(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }
}
