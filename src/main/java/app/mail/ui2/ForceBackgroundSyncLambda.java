/*
 * Gives the content of a button row as a singleton Function3: content passes the text "Force
 * background sync" to h1_2.b, wrapped in an optional trace span. MailboxRouteSingletons wraps
 * INSTANCE under the same key, -237178780, that content hands to traceEventStart.
 */
package app.mail.ui2;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.foundation.layout.RowScope;

import Z.h1_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/* compiled from: MailboxRoute.kt */
public final class ForceBackgroundSyncLambda implements Function3<RowScope, Composer, Integer, Unit> {
    public static final ForceBackgroundSyncLambda INSTANCE = new ForceBackgroundSyncLambda();

    public final void content(RowScope Button, Composer composer, int i) {
        // Throws if the RowScope receiver is null, before any composer call is made.
        Intrinsics.checkNotNullParameter(Button, "$this$Button");
        // Mask 17 keeps bits 0 and 4. For example, i = 16 gives 16, so composer.i() decides, while
        // i = 17 gives 17 and always enters the branch.
        if ((i & 17) != 16 || !composer.i()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-237178780, i, -1, "de.meldalio.mail.ui.mail.mailbox.compose.ComposableSingletons$MailboxRouteKt.lambda-5.<anonymous> (MailboxRoute.kt:616)");
            }
            h1_2.b("Force background sync", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
            // Checked again so that traceEventEnd runs only when tracing is on, matching the
            // guarded start above.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        // Runs only when i & 17 is 16 and composer.i() returns true, in which case h1_2.b is not
        // called.
        composer.J();
    }

    @Override // kotlin.jvm.functions.Function3
    public Unit invoke(RowScope buttonScope, Composer composer, Integer num) {
        // Unboxes num, so a null Integer throws NullPointerException.
        content(buttonScope, composer, num.intValue());
        return Unit.INSTANCE;
    }
}
