/*
 * Emits the splash header: an email vector image sized from LocalDimensions' splash icon size,
 * then the app name text drawn with a style derived from textStyle. Both parameters are optional,
 * and omitted ones are resolved inside the body, the modifier to Modifier.Companion and the style
 * to one with FontWeight(800) built from Y_2 values. After each pass, a restart lambda calls
 * updateSplashTopIcon to run it again.
 */
package login.splash;

import androidx.compose.ui.graphics.Color;
import androidx.compose.foundation.ImageKt;

import androidx.compose.ui.graphics.vector.VectorPainter;
import androidx.compose.ui.graphics.vector.VectorPainterKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.res.VectorResources_androidKt;

import androidx.compose.ui.text.TextStyle;

import Z.Y_2;
import Z.h1_2;

import app.login.LoginImages;
import app.login.LoginStrings;

import androidx.compose.foundation.layout.w_2;
import androidx.compose.ui.Modifier;

import androidx.compose.ui.text.font.FontWeight;

import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import ui.LocalDimensions;

public abstract class SplashTopIcon {
    /**
     * Two 3-bit slots: modifier at bits 1-3 and textStyle at bits 4-6. Bits 0 and 1 of defaults
     * mark them as omitted.
     */
    public static final void ShowSplashTopIcon(Modifier modifier, TextStyle textStyle, Composer composer, final int changed, final int defaults) {
        int dirty;
        Composer restarted = composer.h(-21235257);
        int modifierDefaulted = defaults & 1;
        if (modifierDefaulted != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (restarted.R(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            // An omitted textStyle always contributes 16 without calling restarted.R, because its
            // real value is only built further down.
            dirty |= (defaults & 2) == 0 ? restarted.R(textStyle) ? 32 : 16 : 16;
        }
        // 19 masks bit 0 plus the lowest bit of each slot. For example, changed 0 with both
        // comparisons false gives 2 | 16 = 18, which allows the skip when restarted.i() holds.
        if ((dirty & 19) == 18 && restarted.i()) {
            restarted.J();
        } else {
            restarted.E();
            // Defaults are filled only when bit 0 of changed is clear or restarted.L() holds.
            // Otherwise restarted.J() runs and the passed values stand.
            if ((changed & 1) == 0 || restarted.L()) {
                if (modifierDefaulted != 0) {
                    modifier = Modifier.Companion;
                }
                if ((defaults & 2) != 0) {
                    textStyle = TextStyle.c(Y_2.a.c(restarted, Y_2.b).h(), 0L, 0L, new FontWeight(800), null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777211, null);
                    // -113 is ~112, which clears bits 4-6, the textStyle slot, because the style
                    // was just built here and no longer matches what the caller's bits described.
                    dirty &= -113;
                }
            } else {
                restarted.J();
                if ((defaults & 2) != 0) {
                    dirty &= -113;
                }
            }
            restarted.u();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-21235257, dirty, -1, "com.example.mail.ui.login.compose.components.SplashTopIcon (SplashTopIcon.kt:23)");
            }
            // The splash icon size is applied by w_2.q to the caller's modifier, and that modifier
            // goes only to the image, not to the text.
            ImageKt.Image(VectorPainterKt.rememberVectorPainter(VectorResources_androidKt.vectorResource(ImageVector.Companion, LoginImages.EMAIL_ICON, restarted, 6), restarted, 0), "Email Icon", w_2.q(modifier, LocalDimensions.getDimens(Y_2.a, restarted, Y_2.b).getSplashIconSize()), null, null, 0.0f, null, restarted, VectorPainter.J | 48, 120);
            // The app name string is drawn by h1_2.b with a style derived from textStyle and
            // Color.Companion.i().
            h1_2.b(StringResources_androidKt.b(LoginStrings.APP_NAME, restarted, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, TextStyle.c(textStyle, Color.Companion.i(), 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777214, null), restarted, 0, 0, 65534);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // Captured after defaulting, so the restart receives the resolved modifier and style
        // together with the original defaults bits.
        final Modifier finalModifier = modifier;
        final TextStyle finalTextStyle = textStyle;
        ScopeUpdateScope scope = restarted.k();
        if (scope != null) {
            scope.a(new Function2() {
                public final Object invoke(Object nextComposer, Object flags) {
                    Unit updateSplashTopIcon;
                    updateSplashTopIcon = SplashTopIcon.updateSplashTopIcon(finalModifier, finalTextStyle, changed, defaults, (Composer) nextComposer, ((Integer) flags).intValue());
                    return updateSplashTopIcon;
                }
            });
        }
    }

    /**
     * Restart entry point: ORs 1 into changed and passes it through
     * RecomposeScopeImplKt.updateChangedFlags before calling ShowSplashTopIcon again.
     */
    public static final Unit updateSplashTopIcon(Modifier modifier, TextStyle textStyle, int changed, int defaults, Composer composer, int flags) {
        ShowSplashTopIcon(modifier, textStyle, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
