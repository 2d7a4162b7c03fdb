/*
 * Draws the welcome hero: a box whose background color and image resource both follow
 * ThemeKt.isDarkThemeEnabled. WelcomeHero first turns the caller's flags i and the default mask i2
 * into its own changed value, then either calls J() or builds the box and its image. Afterwards it
 * hands the scope from k() a callback that goes through recomposeWelcomeHero, which calls
 * WelcomeHero again with the captured modifier and contentScale, i with bit 0 set, and the
 * unchanged i2.
 */
package app.tour.welcome;

import androidx.compose.foundation.ImageKt;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.VectorPainterKt;
import androidx.compose.ui.graphics.vector.VectorPainter;

import androidx.compose.foundation.layout.BoxKt;

import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.ui.res.VectorResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import mail.uicommon.resources.AppColors;
import mail.uicommon.resources.ThemeKt;

import androidx.compose.ui.Alignment;

import androidx.compose.foundation.layout.e_2;
import androidx.compose.foundation.layout.w_2;
import androidx.compose.ui.Modifier;

import app.resources.DrawableIds;
import app.resources.StringIds;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Updater;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public abstract class WelcomeHeroKt {
    /**
     * Bit 0 of i2 marks modifier as omitted, and Modifier.Companion is then used. Bit 1 marks contentScale as
     * omitted, but the value passed in is still used.
     */
    public static final void WelcomeHero(Modifier modifier, ContentScale contentScale, Composer composer, final int i, final int i2) {
        int changed = i;
        // contentScale must be non-null even when bit 1 of i2 is set, since no default replaces
        // it.
        Intrinsics.checkNotNullParameter(contentScale, "contentScale");
        Composer h = composer.h(-1275857817);
        int i3 = i2 & 1;
        // An omitted modifier sets 6 outright; otherwise, unless the caller already filled bits
        // 1-2 of i, h.R(modifier) picks 4 or 2.
        if (i3 != 0) {
            changed |= 6;
        } else if ((i & 6) == 0) {
            changed |= h.R(modifier) ? 4 : 2;
        }
        // Same scheme for contentScale in bits 4-5: 48 when omitted, else 32 or 16 from
        // h.R(contentScale).
        if ((i2 & 2) != 0) {
            changed |= 48;
        } else if ((i & 48) == 0) {
            changed |= h.R(contentScale) ? 32 : 16;
        }
        // Worked case: i = 0, i2 = 1 and h.R(contentScale) false give changed = 6 | 16 = 22, and
        // 22 & 19 = 18, so when h.i() is true only J() runs; had h.R returned true, changed = 38,
        // 38 & 19 = 2, and the box is built.
        if ((changed & 19) == 18 && h.i()) {
            h.J();
        } else {
            // The default is applied only in the building branch, so on the J() path modifier
            // keeps the caller's value, and finalModifier below captures whichever value it then
            // holds.
            if (i3 != 0) {
                modifier = Modifier.Companion;
            }
            if (ComposerKt.H()) {
                ComposerKt.Q(-1275857817, changed, -1, "de.meldalio.mail.ui.mail.syneren.compose.welcome.WelcomeHero (WelcomeHero.kt:23)");
            }
            // The color given to a_2.b comes from the same dark-theme test that picks the image
            // below, so background and image switch together.
            Modifier d = androidx.compose.foundation.a_2.b(modifier, ThemeKt.isDarkThemeEnabled(h, 0) ? AppColors.backgroundDark() : AppColors.backgroundLight(), null, 2, null);
            MeasurePolicy b = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.o(), false);
            int a = ComposablesKt.getCurrentCompositeKeyHash(h, 0);
            CompositionLocalMap o2 = h.o();
            Modifier e = androidx.compose.ui.ComposedModifierKt.e(h, d);
            ComposeUiNode.Companion companion = ComposeUiNode.Companion;
            Function0 a2 = companion.a();
            if (h.j() == null) {
                ComposablesKt.invalidApplier();
            }
            h.G();
            if (h.f()) {
                h.I(a2);
            } else {
                h.p();
            }
            Composer a3 = Updater.a(h);
            Updater.c(a3, b, companion.c());
            Updater.c(a3, o2, companion.e());
            Function2 b2 = companion.b();
            // The key hash a is written with q and m only when a3.f() is true or the value read by
            // A() differs from a; an unchanged hash leaves the stored value as is.
            if (a3.f() || !Intrinsics.areEqual(a3.A(), Integer.valueOf(a))) {
                a3.q(Integer.valueOf(a));
                a3.m(Integer.valueOf(a), b2);
            }
            Updater.c(a3, e, companion.d());
            e_2 boxScope = e_2.a;
            ImageVector.Companion imageVector;
            int drawableId;
            if (ThemeKt.isDarkThemeEnabled(h, 0)) {
                // Each theme branch opens its own S key, and the single M after the painter is
                // paired with whichever was opened, so the painter is made inside that branch's
                // group.
                h.S(-1659344635);
                imageVector = ImageVector.Companion;
                drawableId = DrawableIds.welcomeHeroDark;
            } else {
                h.S(-1659341413);
                imageVector = ImageVector.Companion;
                drawableId = DrawableIds.welcomeHeroLight;
            }
            VectorPainter g = VectorPainterKt.rememberVectorPainter(VectorResources_androidKt.vectorResource(imageVector, drawableId, h, 6), h, 0);
            h.M();
            Modifier d2 = w_2.d(w_2.h(Modifier.Companion, 0.0f, 1, null), 0.0f, 1, null);
            // (changed << 9) & 57344 moves bits 4-5 of changed, the contentScale result, to bits
            // 13-14; for example 32 becomes 16384. The rest of the flags argument is fixed.
            ImageKt.a(g, StringResources_androidKt.stringResource(StringIds.welcomeHeroDescription, h, 0), d2, null, contentScale, 0.0f, null, h, VectorPainter.J | 384 | ((changed << 9) & 57344), 104);
            h.s();
            if (ComposerKt.H()) {
                ComposerKt.P();
            }
        }
        ScopeUpdateScope k = h.k();
        if (k != null) {
            final Modifier finalModifier = modifier;
            k.a(new Function2() {
                @Override
                public final Object invoke(Object obj, Object obj2) {
                    return WelcomeHeroKt.recomposeWelcomeHero(finalModifier, contentScale, i, i2, (Composer) obj, ((Integer) obj2).intValue());
                }
            });
        }
    }

    public static final Unit recomposeWelcomeHero(Modifier modifier, ContentScale contentScale, int i, int i2, Composer composer, int i3) {
        WelcomeHero(modifier, contentScale, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1), i2);
        return Unit.INSTANCE;
    }
}
