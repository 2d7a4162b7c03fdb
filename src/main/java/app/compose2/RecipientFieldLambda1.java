/*
 * Composable lambda that emits nothing. render only runs the skip check and a paired trace start
 * and end, and invoke adapts generic Function2 calls to it.
 */
package app.compose2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RecipientFieldLambda1 implements Function2 {
    public static final RecipientFieldLambda1 INSTANCE = new RecipientFieldLambda1();

    public final void render(Composer composer, int changed) {
        // Skips when the low two flag bits equal 2 and the composer is skipping, keeping the
        // earlier output.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(57086333, changed, -1, "com.example.mail.ui.mail.composemail.compose.component.ComposableSingletons$ComposeMailRecipientFieldKt.lambda-1.<anonymous> (ComposeMailRecipientField.kt:69)");
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // The flags argument arrives boxed and is read through Number.
        render((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
