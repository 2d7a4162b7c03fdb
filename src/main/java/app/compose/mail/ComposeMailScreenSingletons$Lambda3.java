/*
 * Content lambda that draws nothing: beyond the skip check it only opens and closes a trace
 * section keyed -1624049690, and only while a trace is in progress. The object bridge unboxes the
 * flags and returns Unit.
 */
package app.compose.mail;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/* compiled from: ComposeMailScreen.kt */
public final class ComposeMailScreenSingletons$Lambda3 implements Function2 {
    public static final ComposeMailScreenSingletons$Lambda3 INSTANCE = new ComposeMailScreenSingletons$Lambda3();

    // Emits no content.
    public final void invoke(Composer composer, int i) {
        // The body returns early only when the low two bits of i equal 2 and composer.i() is true.
        // For example, i = 6 gives 6 & 3 = 2, while i = 4 gives 0 and falls through to the trace
        // calls.
        if ((i & 3) == 2 && composer.i()) {
            composer.J();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1624049690, i, -1, "com.example.mail.ui.mail.composemail.compose.ComposableSingletons$ComposeMailScreenKt.lambda-3.<anonymous> (ComposeMailScreen.kt:1460)");
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    /**
     * Casts the arguments and unboxes the flags from Number, so any numeric box works as the
     * second argument.
     */
    @Override
    public Object invoke(Object o, Object o1) {
        invoke((Composer) o, ((Number) o1).intValue());
        return Unit.INSTANCE;
    }
}
