package advertising.compose;

import kotlin.jvm.functions.Function2;

import app.runtime.support.c_2;

public final class AdvertisingTypeChooserComposables {
    public static final AdvertisingTypeChooserComposables INSTANCE = new AdvertisingTypeChooserComposables();
    /**
     * The key -988716345 must match the one the lambda passes to traceEventStart.
     */
    public static Function2 lambda1 = c_2.c(-988716345, false, AdvertisingTypeChooserDialogLambda.INSTANCE);

    public final Function2 getLambda1() {
        return lambda1;
    }
}
