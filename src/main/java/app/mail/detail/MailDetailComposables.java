/*
 * Holds attachmentLambda, built once at class load by wrapping AttachmentIconContent.instance
 * under key -1685450067, the same key drawAttachmentIcon passes to ComposerKt.Q.
 */
package app.mail.detail;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class MailDetailComposables {

    public static final MailDetailComposables instance = new MailDetailComposables();

    public static Function2 attachmentLambda = ComposableLambdaKt.composableLambdaInstance(-1685450067, false, AttachmentIconContent.instance);

    public final Function2 getAttachmentLambda() {
        return attachmentLambda;
    }
}
