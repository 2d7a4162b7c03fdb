/*
 * Holds buttonLambda, built once at class load by wrapping ButtonContent.instance under key
 * 1334132908, the same key drawButton passes to ComposerKt.Q.
 */
package app.mail.detail;

import kotlin.jvm.functions.Function3;

import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class ButtonComposables {

    public static final ButtonComposables instance = new ButtonComposables();

    public static Function3 buttonLambda = ComposableLambdaKt.composableLambdaInstance(1334132908, false, ButtonContent.instance);

    public final Function3 getButtonLambda() {
        return buttonLambda;
    }
}
