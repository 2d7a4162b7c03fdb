/*
 * Draws the search icon of a recipient field from a stateless Function2 singleton. invoke unboxes
 * the changed flags and hands them to render, which loads SearchIcons.Search and tints it
 * according to the dark-theme check.
 */
package app.compose2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.unit.Dp;

import app.uicommon.icons.SearchIcons;
import app.ui.modifiers.ModifiersKt;

import mail.uicommon.resources.ThemeKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RecipientSearchIcon implements Function2 {
    public static final RecipientSearchIcon INSTANCE = new RecipientSearchIcon();

    public final void render(Composer composer, int changed) {
        // The icon takes no inputs, so only the low two bits matter. A value of 2 there means no
        // forced recomposition, and while the composer allows skipping, the previous output is
        // kept.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // Tracing runs only while a trace is active. The start here pairs with the end after
        // drawing.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1135642551, changed, -1, "com.example.mail.ui.mail.composemail.compose.component.ComposableSingletons$ComposeMailRecipientFieldKt.lambda-2.<anonymous> (ComposeMailRecipientField.kt:167)");
        }
        Painter painterResource = PainterResources_androidKt.painterResource(SearchIcons.Search, composer, 0);
        // The tint follows the theme: colors.a() in light mode, colors.i() in dark.
        long tint = !ThemeKt.isDarkThemeEnabled(composer, 0) ? Color.Companion.a() : Color.Companion.i();
        // The size comes from scaleWithFontSize with a 24dp base. 48 marks the null content
        // description as static.
        Z.W_2.a(painterResource, null, ModifiersKt.scaleWithFontSize(Modifier.Companion, Dp.l(24), null, composer, 54, 2), tint, composer, 48, 0);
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
