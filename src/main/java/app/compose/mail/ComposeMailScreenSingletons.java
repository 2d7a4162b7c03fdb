/*
 * Holds four public static functions, set when the class loads. Each is built by c_2.c from a
 * singleton instance, with false and the same key that instance passes to traceEventStart. The
 * fields are public and not final, so each getter returns whatever is currently assigned, not
 * necessarily the initial value.
 */
package app.compose.mail;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import app.runtime.support.c_2;

public final class ComposeMailScreenSingletons {
    public static final ComposeMailScreenSingletons INSTANCE = new ComposeMailScreenSingletons();

    public static Function2 lambda1 = c_2.c(-2064458448, false, ComposeMailScreenSingletons$Lambda1.INSTANCE);

    public static Function3 lambda2 = c_2.c(-276146222, false, ContactSuggestionItem.INSTANCE);

    public static Function2 lambda3 = c_2.c(-1624049690, false, ComposeMailScreenSingletons$Lambda3.INSTANCE);

    public static Function3 lambda4 = c_2.c(1291377180, false, PrimaryAddressIcon.INSTANCE);

    public final Function2 getLambda1() {
        return lambda1;
    }

    public final Function3 getLambda2() {
        return lambda2;
    }

    public final Function2 getLambda3() {
        return lambda3;
    }

    public final Function3 getLambda4() {
        return lambda4;
    }
}
