/*
 * Draws the search icon by passing W_2.a a painter from SearchIcons.search, a description from
 * Defaults.searchDescription and a Color.Companion.i() tint, with no tag on the modifier.
 * TopAppBarSingletons.lambda1 wraps INSTANCE under key 1925421065.
 */
package app.uicommon.composable;

import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.Modifier;
import Z.W_2;

import androidx.compose.foundation.layout.s_2;

import app.ui.modifiers.ModifiersKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.strings.Defaults;
import mail.uicommon.res.SearchIcons;

import androidx.compose.ui.graphics.Color;

public final class TopAppBarTitleLambda implements Function2 {
    public static final TopAppBarTitleLambda INSTANCE = new TopAppBarTitleLambda();

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // Skipped only when bit 0 of changed is clear, bit 1 is set and composer.i() is true.
        if ((changed & 3) == 2 && composer.i()) {
            composer.J();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1925421065, changed, -1, "com.example.mail.uicommon.composable.ComposableSingletons$BrandTopAppBarKt.lambda-1.<anonymous> (BrandTopAppBar.kt:399)");
        }
        // The painter and description are looked up through the resource helpers on every run that
        // passes the skip check.
        Painter painter = PainterResources_androidKt.c(SearchIcons.search, composer, 0);
        String description = StringResources_androidKt.b(Defaults.searchDescription, composer, 0);
        long tint = Color.Companion.i();
        // The icon scales with font size from a base of 24. 3072 (3 << 10) marks the fourth slot,
        // the tint, as static, since Color.Companion.i() is fixed in both themes.
        W_2.a(painter, description, s_2.i(ModifiersKt.scaleWithFontSize(Modifier.Companion, androidx.compose.ui.unit.Dp.l(24), null, composer, 54, 2), androidx.compose.ui.unit.Dp.l(1)), tint, composer, 3072, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
