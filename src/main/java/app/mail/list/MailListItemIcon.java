/*
 * Renders the painter resource IconIds.listItemIcon through W_2.a, using a modifier and a color
 * taken from Y_2, as a lambda whose argument is a String. The String is only null-checked, so the
 * output is the same for every value.
 */
package app.mail.list;

import Z.W_2;
import Z.Y_2;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.unit.Dp;

import app.resources.IconIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class MailListItemIcon implements Function3 {
    public static final MailListItemIcon INSTANCE = new MailListItemIcon();

    public final void render(String it, Composer composer, int changed) {
        // A null argument fails here, even though the value is never read afterwards.
        Intrinsics.checkNotNullParameter(it, "it");
        if ((changed & 17) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2081471371, changed, -1, "com.example.mail.ui.mail.mailbox.compose.maillist.ComposableSingletons$MailListKt.lambda-3.<anonymous> (MailList.kt:1438)");
        }
        // The modifier is built from Modifier.Companion and a 3 dp value, and is passed to W_2.a
        // as its third argument.
        Modifier modifier = PaddingKt.k(SizeKt.f(Modifier.Companion, 0.0f, 1, null), Dp.l(3), 0.0f, 2, null);
        W_2.a(PainterResources_androidKt.painterResource(IconIds.listItemIcon, composer, 0), null, modifier, Y_2.a.a(composer, Y_2.b).x(), composer, 432, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object text, Object composer, Object changed) {
        // Unlike the other two renderers, the first argument is cast to String rather than
        // LazyItemScope.
        render((String) text, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
