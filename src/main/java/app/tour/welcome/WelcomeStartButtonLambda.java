/*
 * Content of the start-tour button: a row holding an icon from DrawableIds.syneRenIcon, a spacer
 * and the text from StringIds.welcomeStartSyneRen. The Object-typed invoke unboxes its arguments
 * and forwards them to the typed invoke. The typed invoke creates the row node, adds the three
 * children in order, and calls s() before P().
 */
package app.tour.welcome;

import androidx.compose.foundation.ImageKt;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.VectorPainterKt;
import androidx.compose.ui.graphics.vector.VectorPainter;

import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SpacerKt;

import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.ui.res.VectorResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import androidx.compose.ui.text.TextStyle;

import androidx.compose.material3.TextKt;

import mail.uicommon.resources.ThemeKt;

import androidx.compose.ui.Alignment;

import androidx.compose.ui.graphics.Color;

import androidx.compose.foundation.layout.c_2;
import androidx.compose.foundation.layout.s_2;
import androidx.compose.foundation.layout.t_2;
import androidx.compose.foundation.layout.w_2;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.i_2;

import app.resources.DrawableIds;
import app.resources.StringIds;

import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Updater;

import style.AttachmentStatus;

import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class WelcomeStartButtonLambda implements Function2 {
    public static final WelcomeStartButtonLambda INSTANCE = new WelcomeStartButtonLambda();

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        String welcomeStartButtonText;
        // Same early exit as the other lambdas here: low bits of i equal to 2 together with a true
        // composer.i() leave only the J() call.
        if ((i & 3) == 2 && composer.i()) {
            composer.J();
            return;
        }
        if (ComposerKt.H()) {
            ComposerKt.Q(1655523750, i, -1, "de.meldalio.mail.ui.mail.syneren.compose.welcome.ComposableSingletons$WelcomeScreenKt.lambda-2.<anonymous> (WelcomeScreen.kt:215)");
        }
        Modifier.Companion modifier = Modifier.Companion;
        c_2.f_2 d = c_2.a.b();
        Alignment.Vertical b = Alignment.Companion.i();
        // The row's measure policy comes from t_2.b with c_2.a.b() and Alignment.Companion.i(),
        // and is then passed to Updater.c together with companion.c().
        MeasurePolicy a = t_2.b(d, b, composer, 54);
        int a2 = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap o2 = composer.o();
        Modifier e = androidx.compose.ui.ComposedModifierKt.e(composer, modifier);
        ComposeUiNode.Companion companion = ComposeUiNode.Companion;
        Function0 a3 = companion.a();
        if (composer.j() == null) {
            ComposablesKt.invalidApplier();
        }
        composer.G();
        if (composer.f()) {
            composer.I(a3);
        } else {
            composer.p();
        }
        Composer a4 = Updater.a(composer);
        Updater.c(a4, a, companion.c());
        Updater.c(a4, o2, companion.e());
        Function2 b2 = companion.b();
        // The key hash a2 is written with q and m only when a4.f() is true or when A() holds a
        // different value.
        if (a4.f() || !Intrinsics.areEqual(a4.A(), Integer.valueOf(a2))) {
            a4.q(Integer.valueOf(a2));
            a4.m(Integer.valueOf(a2), b2);
        }
        Updater.c(a4, e, companion.d());
        RowScopeInstance rowScope = RowScopeInstance.a;
        // The icon gets null in place of a description string; only the text below carries a
        // resource string.
        VectorPainter g = VectorPainterKt.rememberVectorPainter(VectorResources_androidKt.vectorResource(ImageVector.Companion, DrawableIds.syneRenIcon, composer, 6), composer, 0);
        ContentScale b3 = ContentScale.Companion.e();
        // The icon is sized by w_2.i with 20 dp and the spacer by w_2.u with 6 dp, both built on
        // the plain Modifier.Companion.
        ImageKt.a(g, null, w_2.i(modifier, Dp.l(20)), null, b3, 0.0f, null, composer, VectorPainter.J | 25008, 104);
        SpacerKt.a(w_2.u(modifier, Dp.l(6)), composer, 6);
        welcomeStartButtonText = StringResources_androidKt.stringResource(StringIds.welcomeStartSyneRen, composer, 0);
        // The style starts from ThemeKt.getDialogTextButtonStyle and takes Color.b.i() as its
        // second argument; WelcomeTitleLambda builds its style the same way but with a
        // MaterialTheme color.
        TextStyle c = TextStyle.c(ThemeKt.getDialogTextButtonStyle(composer, 0), Color.b.i(), 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777214, null);
        AttachmentStatus.Companion companion3 = AttachmentStatus.Companion;
        int a5 = companion3.defaultValue();
        // The string given to i_2.a differs from the one in WelcomeTitleLambda, and the tenth
        // argument is AttachmentStatus.box of companion3.defaultValue().
        TextKt.b(welcomeStartButtonText, i_2.a(s_2.i(modifier, Dp.l(0)), "welcome_start_app_tour_button_text"), 0L, 0L, null, null, null, 0L, null, AttachmentStatus.box(a5), 0L, 0, false, 0, 0, null, c, composer, 48, 0, 65020);
        // s() comes after the last child and pairs with the G() call made before the row's node,
        // so any new child belongs above it.
        composer.s();
        if (ComposerKt.H()) {
            ComposerKt.P();
        }
    }
}
