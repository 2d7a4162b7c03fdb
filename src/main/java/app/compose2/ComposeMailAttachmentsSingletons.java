/*
 * Creates four composable lambda wrappers once, when the class initializes, and returns them
 * through getters so every caller receives the same instance. The two Function2 wrappers take a
 * Composer and flags; the two Function3 wrappers also take an AnimatedVisibilityScope first.
 */
package app.compose2;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposeMailAttachmentsSingletons {
    public static final ComposeMailAttachmentsSingletons INSTANCE = new ComposeMailAttachmentsSingletons();
    /**
     * Each wrapper's key equals the key its lambda's render passes to traceEventStart.
     */
    public static Function2 attachmentsLabelLambda1 = ComposableLambdaKt.composableLambdaInstance(1741601671, false, AttachmentsLambda1.INSTANCE);
    public static Function2 attachmentsLabelLambda2 = ComposableLambdaKt.composableLambdaInstance(1174689638, false, AttachmentsLabel.INSTANCE);
    public static Function3 attachmentsLabelLambda3 = ComposableLambdaKt.composableLambdaInstance(1099324604, false, RemoveAttachmentOverlay.INSTANCE);
    public static Function3 attachmentsLabelLambda4 = ComposableLambdaKt.composableLambdaInstance(152941346, false, RemoveAttachmentOverlayHalfAlpha.INSTANCE);

    public final Function2 getLambda1() {
        return attachmentsLabelLambda1;
    }

    public final Function2 getLambda2() {
        return attachmentsLabelLambda2;
    }

    public final Function3 getLambda3() {
        return attachmentsLabelLambda3;
    }

    public final Function3 getLambda4() {
        return attachmentsLabelLambda4;
    }
}
