/*
 * Creates two composable lambda wrappers once, at class initialization, and returns the same
 * instances from its getters.
 */
package app.compose2;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class ComposeMailRecipientFieldSingletons {
    public static final ComposeMailRecipientFieldSingletons INSTANCE = new ComposeMailRecipientFieldSingletons();
    /**
     * Key 57086333 matches the key RecipientFieldLambda1.render passes to traceEventStart.
     */
    public static Function2 recipientFieldLambda1 = ComposableLambdaKt.composableLambdaInstance(57086333, false, RecipientFieldLambda1.INSTANCE);
    public static Function2 recipientFieldLambda2 = ComposableLambdaKt.composableLambdaInstance(1135642551, false, RecipientSearchIcon.INSTANCE);

    public final Function2 getLambda1() {
        return recipientFieldLambda1;
    }

    public final Function2 getLambda2() {
        return recipientFieldLambda2;
    }
}
