/*
 * Holds five welcome-screen lambdas as static Function2 fields. Each is wrapped by
 * ComposableLambdaKt.c with the same key that its lambda passes to ComposerKt.Q.
 */
package app.tour.welcome;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class WelcomeComposables {
    public static final WelcomeComposables INSTANCE = new WelcomeComposables();
    /**
     * Keep this key equal to the one in WelcomeTitleLambda's ComposerKt.Q call when changing
     * either.
     */
    public static Function2 titleComposable = ComposableLambdaKt.c(-646193874, false, WelcomeTitleLambda.INSTANCE);
    public static Function2 startButtonComposable = ComposableLambdaKt.c(1655523750, false, WelcomeStartButtonLambda.INSTANCE);
    /**
     * The three toggle samples have no getter, so callers read these public static fields
     * directly.
     */
    public static Function2 toggleBothOnComposable = ComposableLambdaKt.c(2026361531, false, ToggleBothOnLambda.INSTANCE);
    public static Function2 toggleBothOffComposable = ComposableLambdaKt.c(-1268121041, false, ToggleBothOffLambda.INSTANCE);
    public static Function2 toggleMixedComposable = ComposableLambdaKt.c(1359178105, false, ToggleMixedLambda.INSTANCE);

    public final Function2 getTitleComposable() {
        return titleComposable;
    }

    public final Function2 getStartButtonComposable() {
        return startButtonComposable;
    }
}
