/*
 * Compose UI that draws the logo drawable as an Image with the content description "T Logo", using
 * a modifier built from the caller's modifier and getLogoSize from the local dimensions. A dirty
 * bitmask built from changed and defaults decides whether drawing can be skipped. Whenever k()
 * returns a scope, it receives a lambda that re-enters through restartSplashBottomIcon with the
 * same modifier, changed and defaults.
 */
package login.splash;

import androidx.compose.foundation.ImageKt;

import androidx.compose.ui.graphics.vector.VectorPainter;
import androidx.compose.ui.graphics.vector.VectorPainterKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import androidx.compose.ui.res.VectorResources_androidKt;

import Z.Y_2;

import androidx.compose.foundation.layout.w_2;
import androidx.compose.ui.Modifier;

import app.login.Drawables;

import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import ui.LocalDimensions;

public abstract class SplashBottomIconKt {
    /**
     * defaults bit 1 means modifier was omitted and Modifier.Companion is used instead.
     */
    public static final void SplashBottomIcon(Modifier modifier, Composer composer, int changed, int defaults) {
        Composer restartComposer = composer.h(1145270493);
        int defaultModifier = defaults & 1;
        int dirty = changed;
        // The modifier slot uses bits 2 and 4 (mask 6). A defaulted modifier sets both; otherwise,
        // if the caller left them clear, R(modifier) adds 4 on true and 2 on false, and bits the
        // caller set are kept.
        if (defaultModifier != 0) {
            dirty |= 6;
        } else if ((changed & 6) == 0) {
            dirty |= restartComposer.R(modifier) ? 4 : 2;
        }
        // Skipping needs bit 0 clear, bit 1 set and i() true. With changed 0 and defaults 0, R
        // false gives dirty 2 and 2 & 3 = 2, so i() decides; R true gives dirty 4 and 4 & 3 = 0,
        // so the body runs. defaults 1 gives dirty 6 and 6 & 3 = 2.
        if ((dirty & 3) != 2 || !restartComposer.i()) {
            if (defaultModifier != 0) {
                modifier = Modifier.Companion;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1145270493, dirty, -1, "de.meldalio.mail.ui.login.compose.components.SplashBottomIcon (SplashBottomIcon.kt:15)");
            }
            ImageKt.Image(VectorPainterKt.rememberVectorPainter(VectorResources_androidKt.vectorResource(ImageVector.Companion, Drawables.logo, restartComposer, 6), restartComposer, 0), "T Logo", w_2.q(modifier, LocalDimensions.getDimens(Y_2.a, restartComposer, Y_2.b).getLogoSize()), null, null, 0.0f, null, restartComposer, VectorPainter.J | 48, 120);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.J();
        }
        ScopeUpdateScope recomposeScope = restartComposer.k();
        if (recomposeScope != null) {
            // After a skipped pass, an omitted modifier is still the passed value here; because
            // defaults are forwarded, the restarted call replaces it again.
            Modifier finalModifier = modifier;
            recomposeScope.a((Function2<Composer, Integer, Unit>) (nextComposer, force) -> restartSplashBottomIcon(finalModifier, changed, defaults, nextComposer, force));
        }
    }

    public static final Unit restartSplashBottomIcon(Modifier modifier, int changed, int defaults, Composer composer, int force) {
        // changed | 1 sets the lowest bit before updateChangedFlags is applied on restart.
        SplashBottomIcon(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
