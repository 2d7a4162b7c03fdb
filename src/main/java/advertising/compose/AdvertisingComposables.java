package advertising.compose;

import kotlin.jvm.functions.Function3;

import app.runtime.support.c_2;

/**
 * Advertising compose lambdas
 */
public final class AdvertisingComposables {
    public static final AdvertisingComposables INSTANCE = new AdvertisingComposables();
    /**
     * Each key passed to c_2.c here matches the key its lambda passes to traceEventStart, so change both
     * together.
     */
    public static Function3 lambda1 = c_2.c(-1464886300, false, AdvertisingTypeErrorLambda.INSTANCE);
    public static Function3 lambda2 = c_2.c(24431009, false, AdvertisingInfoIconLambda.INSTANCE);

    public final Function3 getLambda1() {
        return lambda1;
    }

    public final Function3 getLambda2() {
        return lambda2;
    }
}
