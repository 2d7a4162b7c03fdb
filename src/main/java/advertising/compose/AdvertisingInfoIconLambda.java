/*
 * Draws the ic_information icon inside a modifier from ModifiersKt.scaleWithFontSize, tinted with
 * the link colour that matches the current theme. It is a three-argument lambda whose String
 * argument is checked for null but never otherwise read.
 */
package advertising.compose;

import kotlin.jvm.internal.Intrinsics;

import app.ui.modifiers.ModifiersKt;

import androidx.compose.ui.res.PainterResources_androidKt;

import Z.W_2;

import androidx.compose.foundation.layout.w_2;
import androidx.compose.ui.Modifier;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import units.measure.h_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import mail.R;
import mail.uicommon.resources.AppColors;
import mail.uicommon.resources.ThemeKt;

public final class AdvertisingInfoIconLambda implements Function3 {
    public static final AdvertisingInfoIconLambda INSTANCE = new AdvertisingInfoIconLambda();

    public final void invoke(String it, Composer composer, int i) {
        Intrinsics.checkNotNullParameter(it, "it");
        // When bit 0 of i is clear, bit 4 is set and composer.i() is true, composer.J() runs and
        // nothing is drawn. For example, i = 16 can take this path and i = 17 cannot.
        if ((i & 17) == 16 && composer.i()) {
            composer.J();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(24431009, i, -1,
                    "com.example.mailapp.ui.mail.advertising.compose.ComposableSingletons$AdvertisingKt.lambda-2.<anonymous> (Advertising.kt:239)");
        }
        Modifier iconModifier = ModifiersKt.scaleWithFontSize(w_2.f(Modifier.Companion, 0.0F, 1, null), h_2.l(16), null, composer, 54, 2);
        // A false from isDarkThemeEnabled selects getLinkColorLight, and a true selects
        // getLinkColorDark.
        W_2.a(PainterResources_androidKt.c(R.drawable.ic_information, composer, 0), null, iconModifier, !ThemeKt.isDarkThemeEnabled(composer, 0) ? AppColors.getLinkColorLight() : AppColors.getLinkColorDark(), composer, 48, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    /**
     * Unboxes the generic arguments for the typed invoke; a first argument that is not a String
     * fails here with ClassCastException.
     */
    @Override
    public Object invoke(Object text, Object composer, Object changed) {
        invoke((String) text, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
