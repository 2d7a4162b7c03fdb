// Stand-in for a short name of Kotlin's kotlin.coroutines.jvm.internal.Boxing: a(value) boxes a
// Boolean that a suspend function returns, handing on to the real boxBoolean.
package uc;

import kotlin.coroutines.jvm.internal.Boxing;

public final class b_2 {
    private b_2() {
    }

    public static Boolean a(boolean value) {
        return Boxing.boxBoolean(value);
    }
}
