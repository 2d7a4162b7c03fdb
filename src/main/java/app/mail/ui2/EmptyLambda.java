/*
 * Holds a singleton two-argument composable body whose trace key, 1214397434, is the same key
 * MailboxRouteSingletons passes to c_2.c for lambda$emptyContent$1.
 */
package app.mail.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/* compiled from: MailboxRoute.kt */
public final class EmptyLambda implements Function2<Composer, Integer, Unit> {
    /**
     * Draws nothing: the only calls inside the branch are the paired traceEventStart and traceEventEnd.
     */
    public static final EmptyLambda INSTANCE = new EmptyLambda();

    public final void content(Composer composer, int i) {
        // The branch runs unless the low two bits of i equal 2 and composer.i() returns true. For
        // example, i = 6 gives 6 & 3 = 2, so composer.i() decides, while i = 3 gives 3 and always
        // enters.
        if ((i & 3) != 2 || !composer.i()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1214397434, i, -1, "de.meldalio.mail.ui.mail.mailbox.compose.ComposableSingletons$MailboxRouteKt.lambda-10.<anonymous> (MailboxRoute.kt:693)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        // Reached only when i & 3 is 2 and composer.i() returns true.
        composer.J();
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer composer, Integer num) {
        // Unboxes num, so a null Integer throws NullPointerException before content runs.
        content(composer, num.intValue());
        return Unit.INSTANCE;
    }
}
