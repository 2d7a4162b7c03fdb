package app.compose.mail;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/* compiled from: ComposeMailScreen.kt */
public final class ComposeMailScreenSingletons$Lambda1 implements Function2 {
    public static final ComposeMailScreenSingletons$Lambda1 INSTANCE = new ComposeMailScreenSingletons$Lambda1();

    // Emits no content.
    public final void invoke(Composer composer, int i) {
        // Skipped when (i & 3) == 2 and i() allows it. Otherwise only the trace calls run, each
        // guarded by ComposerKt.isTraceInProgress().
        if ((i & 3) == 2 && composer.i()) {
            composer.J();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2064458448, i, -1, "com.example.mail.ui.mail.composemail.compose.ComposableSingletons$ComposeMailScreenKt.lambda-1.<anonymous> (ComposeMailScreen.kt:533)");
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object o, Object o1) {
        invoke((Composer) o, ((Number) o1).intValue());
        return Unit.INSTANCE;
    }
}
