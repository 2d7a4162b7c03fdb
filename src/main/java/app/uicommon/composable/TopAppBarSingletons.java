/*
 * Holds two Function2 values built once by c_2.c. lambda1 wraps TopAppBarTitleLambda under
 * 1925421065 and lambda2 wraps TopAppBarMenuLambda under 592621864, each matching its trace key.
 */
package app.uicommon.composable;

import kotlin.jvm.functions.Function2;

import app.runtime.support.c_2;

public final class TopAppBarSingletons {
    public static final TopAppBarSingletons INSTANCE = new TopAppBarSingletons();

    public static Function2 lambda1 = c_2.c(1925421065, false, TopAppBarTitleLambda.INSTANCE);

    public static Function2 lambda2 = c_2.c(592621864, false, TopAppBarMenuLambda.INSTANCE);

    public final Function2 getLambda1() {
        return lambda1;
    }

    public final Function2 getLambda2() {
        return lambda2;
    }
}
