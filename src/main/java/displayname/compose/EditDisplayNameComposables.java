/*
 * Keeps the screen's two composable lambdas in static fields, each built once at class load by
 * passing its key, false and the lambda's shared INSTANCE to c_2.c. The getters return whatever
 * the non-final fields currently hold.
 */
package displayname.compose;

import kotlin.jvm.functions.Function2;

public final class EditDisplayNameComposables {
    public static final EditDisplayNameComposables INSTANCE = new EditDisplayNameComposables();
    public static Function2 lambda$2012100253 = app.runtime.support.c_2.c(2012100253, false, EditDisplayNameTitleLambda.INSTANCE);
    public static Function2 lambda$1786695519 = app.runtime.support.c_2.c(1786695519, false, EditDisplayNameCheckboxLambda.INSTANCE);

    public final Function2 getLambda$2012100253() {
        return lambda$2012100253;
    }

    public final Function2 getLambda$1786695519() {
        return lambda$1786695519;
    }
}
