/*
 * Composable lambda that emits nothing. render only performs the skip check and a paired trace
 * start and end, and invoke adapts Function2 calls to it.
 */
package app.compose2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AttachmentsLambda1 implements Function2 {
    /**
     * Shared instance that ComposeMailAttachmentsSingletons wraps under key 1741601671, matching
     * its trace key.
     */
    public static final AttachmentsLambda1 INSTANCE = new AttachmentsLambda1();

    public final void render(Composer composer, int changed) {
        // Skips when the low two flag bits equal 2 and the composer is skipping, keeping the
        // earlier output.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1741601671, changed, -1, "com.example.mail.ui.mail.composemail.compose.component.ComposableSingletons$ComposeMailAttachmentsKt.lambda-1.<anonymous> (ComposeMailAttachments.kt:388)");
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        render((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
