/*
 * Composable lambda that shows the attachments label. render looks up the label string, builds a
 * padded modifier and a TextStyle from theme values and hands all three on in one call, and invoke
 * adapts generic Function2 calls into render.
 */
package app.compose2;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.unit.Dp;

import app.resources.StringIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AttachmentsLabel implements Function2 {
    /**
     * Single shared instance. ComposeMailAttachmentsSingletons wraps it under key 1174689638, the
     * same key render passes to traceEventStart.
     */
    public static final AttachmentsLabel INSTANCE = new AttachmentsLabel();

    public final void render(Composer composer, int changed) {
        // When the low two flag bits equal 2 and the composer is skipping, the earlier output is
        // kept and nothing below runs.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // Trace start and trace end sit under the same check, so they stay paired while a trace is
        // running.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1174689638, changed, -1, "com.example.mail.ui.mail.composemail.compose.component.ComposableSingletons$ComposeMailAttachmentsKt.lambda-2.<anonymous> (ComposeMailAttachments.kt:391)");
        }
        Modifier modifierPadding = PaddingKt.k(Modifier.Companion, Dp.l(14), 0.0F, 2, null);
        int textAlign = TextAlign.Companion.a();
        String label = StringResources_androidKt.stringResource(StringIds.attachments_label, composer, 0);
        Z.Y_2 theme = Z.Y_2.a;
        int themeStable = Z.Y_2.b;
        TextStyle textStyle = TextStyle.c(theme.c(composer, themeStable).j(), theme.a(composer, themeStable).x(), 0L, null, null, null, null, null, 0L, null, null, null, 0L,
                null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777214, null);
        Z.h1_2.b(label, modifierPadding, 0L, 0L, null, null, null, 0L, null, TextAlign.h(textAlign), 0L, 0, false, 0, 0, null, textStyle, composer, 48, 0, 65020);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // The flags argument arrives boxed, so it is read through Number to get the int.
        render((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
