/*
 * Keeps a single lambda, built by c_2.c from AdvertisingOptionWithImageLambda.INSTANCE under key
 * -650203116, in a static field read through getLambda1.
 */
package advertising.compose;

import kotlin.jvm.functions.Function3;

import app.runtime.support.c_2;

public final class AdvertisingOptionWithImageComposables {
    public static final AdvertisingOptionWithImageComposables INSTANCE = new AdvertisingOptionWithImageComposables();
    /**
     * The key -650203116 must match the one AdvertisingOptionWithImageLambda passes to traceEventStart.
     */
    public static Function3 lambda1 = c_2.c(-650203116, false, AdvertisingOptionWithImageLambda.INSTANCE);

    public final Function3 getLambda1() {
        return lambda1;
    }
}
