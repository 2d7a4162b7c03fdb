/*
 * Holds three Compose lambda singletons wrapping MailListInfoItem, MailListInsetsSpacer and
 * MailListItemIcon, so callers reuse one instance instead of creating a lambda per composition.
 */
package app.mail.list;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function3;

public final class MailListComposables {
    public static final MailListComposables INSTANCE = new MailListComposables();
    /**
     * Each key matches the one passed to traceEventStart in the wrapped renderer, and each lambda
     * is created with tracked set to false.
     */
    public static Function3 lambda1 = ComposableLambdaKt.composableLambdaInstance(-1109468025, false, MailListInfoItem.INSTANCE);
    public static Function3 lambda2 = ComposableLambdaKt.composableLambdaInstance(-296347156, false, MailListInsetsSpacer.INSTANCE);
    public static Function3 lambda3 = ComposableLambdaKt.composableLambdaInstance(2081471371, false, MailListItemIcon.INSTANCE);

    public final Function3 getLambda1() {
        return lambda1;
    }

    public final Function3 getLambda2() {
        return lambda2;
    }

    public final Function3 getLambda3() {
        return lambda3;
    }
}
