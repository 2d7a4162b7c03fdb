/*
 * Holds a singleton two-argument composable body that passes the text "Unknown page" to h1_2.b
 * inside an optional trace span. Its key, 423164644, is the key MailboxRouteSingletons uses for
 * lambda$unknownPageContent$1, which getUnknownPageContent returns.
 */
package app.mail.ui2;

import Z.h1_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/* compiled from: MailboxRoute.kt */
public final class UnknownPageLambda implements Function2<Composer, Integer, Unit> {
    public static final UnknownPageLambda INSTANCE = new UnknownPageLambda();

    public final void content(Composer composer, int i) {
        // Enters unless i & 3 is 2 and composer.i() returns true. For example, i = 6 gives 2, so
        // composer.i() decides, while i = 1 gives 1 and always enters.
        if ((i & 3) != 2 || !composer.i()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(423164644, i, -1, "de.meldalio.mail.ui.mail.mailbox.compose.ComposableSingletons$MailboxRouteKt.lambda-11.<anonymous> (MailboxRoute.kt:1148)");
            }
            h1_2.b("Unknown page", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
            // Guarded like the start call, so the trace start and end stay paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        // Reached only when i & 3 is 2 and composer.i() is true, in which case no text is emitted.
        composer.J();
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer composer, Integer num) {
        // Unboxes num, so a null Integer throws NullPointerException.
        content(composer, num.intValue());
        return Unit.INSTANCE;
    }
}
