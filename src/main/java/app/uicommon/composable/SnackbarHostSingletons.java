/*
 * Holds one Function3, built once by c_2.c around SnackbarActionLambda.INSTANCE under key
 * -527045898, the same key as that lambda's trace call.
 */
package app.uicommon.composable;

import kotlin.jvm.functions.Function3;

import app.runtime.support.c_2;

public final class SnackbarHostSingletons {
    public static final SnackbarHostSingletons INSTANCE = new SnackbarHostSingletons();

    public static Function3 lambda1 = c_2.c(-527045898, false, SnackbarActionLambda.INSTANCE);

    public final Function3 getLambda1() {
        return lambda1;
    }
}
