/*
 * Draws the menu icon by passing W_2.a a painter from SearchIcons.menu, a description from
 * Defaults.menuDescription and a fixed Color.Companion.i() tint. TopAppBarSingletons.lambda2 wraps
 * INSTANCE under key 592621864.
 */
package app.uicommon.composable;

import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.Modifier;
import Z.W_2;

import androidx.compose.foundation.layout.s_2;
import androidx.compose.ui.platform.i_2;

import app.ui.modifiers.ModifiersKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.strings.Defaults;
import mail.uicommon.res.SearchIcons;

import androidx.compose.ui.graphics.Color;

public final class TopAppBarMenuLambda implements Function2 {
    public static final TopAppBarMenuLambda INSTANCE = new TopAppBarMenuLambda();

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
            ComposerKt.traceEventStart(592621864, changed, -1, "com.example.mail.uicommon.composable.ComposableSingletons$BrandTopAppBarKt.lambda-2.<anonymous> (BrandTopAppBar.kt:444)");
        }
        // Built like the modifier in TopAppBarTitleLambda, except that the chain starts from i_2.a
        // with "app_top_bar_menu".
        Modifier iconModifier = s_2.i(ModifiersKt.scaleWithFontSize(i_2.a(Modifier.Companion, "app_top_bar_menu"), androidx.compose.ui.unit.Dp.l(24), null, composer, 54, 2), androidx.compose.ui.unit.Dp.l(1));
        // 3072 is the same flag TopAppBarTitleLambda passes for its fixed tint.
        W_2.a(PainterResources_androidKt.c(SearchIcons.menu, composer, 0), StringResources_androidKt.b(Defaults.menuDescription, composer, 0), iconModifier, Color.Companion.i(), composer, 3072, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
