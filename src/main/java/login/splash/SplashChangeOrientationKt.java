/*
 * Compose UI for a splash screen laid out for portrait or landscape. An outer box node holds an
 * upper column with the top icon and its title style, and a lower column with the logo; when
 * showBottomSpacer is true, the lower column also holds a spacer whose semantics block is
 * bottomSpacerSemantics. isLandscape selects the landscape variants of top icon size, title font
 * size, logo size and spacer size from the local dimensions. Each of the three layout nodes is
 * emitted by the same inline run of composer calls: measure policy, composition locals, key hash,
 * then materialized modifier. After the body, the scope from k() receives a lambda that re-enters
 * through restartSplashScreenDifferentScreen with the same arguments.
 */
package login.splash;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;

import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.ui.semantics.SemanticsPropertiesKt;

import androidx.compose.ui.text.TextStyle;

import Z.Y_2;

import androidx.compose.foundation.layout.w_2;
import androidx.compose.ui.Modifier;

import androidx.compose.ui.text.font.FontWeight;

import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Composer;
import e0.s1_2;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import androidx.compose.ui.Alignment;

import ui.LocalDimensions;

public abstract class SplashChangeOrientationKt {
    /**
     * defaults bits 1, 2 and 4 mark modifier, showBottomSpacer and isLandscape as omitted; omitted
     * booleans become false and an omitted modifier becomes Modifier.Companion. In changed and
     * dirty, the modifier slot uses the bits valued 2 and 4 (mask 6).
     */
    public static final void SplashScreenDifferentScreen(Modifier modifier, boolean showBottomSpacer, boolean isLandscape, Composer composer, int changed, int defaults) {
        Composer restartComposer = composer.h(-1235464704);
        int defaultModifier = defaults & 1;
        int dirty = changed;
        if (defaultModifier != 0) {
            dirty |= 6;
        } else if ((changed & 6) == 0) {
            dirty |= restartComposer.R(modifier) ? 4 : 2;
        }
        // The other slots follow the same scheme: showBottomSpacer uses 16 and 32 (mask 48), with
        // a(...) adding 32 on true and 16 on false; isLandscape uses 128 and 256 (mask 384) in the
        // same way.
        int defaultShowBottomSpacer = defaults & 2;
        if (defaultShowBottomSpacer != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= restartComposer.a(showBottomSpacer) ? 32 : 16;
        }
        int defaultIsLandscape = defaults & 4;
        if (defaultIsLandscape != 0) {
            dirty |= 384;
        } else if ((changed & 384) == 0) {
            dirty |= restartComposer.a(isLandscape) ? 256 : 128;
        }
        // Mask 147 keeps bit 0 and the lower bit of each slot (1, 2, 16, 128); the body is skipped
        // only when the result is 146 and i() is true. With defaults 7, dirty is 6|48|384 = 438
        // and 438 & 147 = 146, so i() decides. With defaults 0, R false, a true for
        // showBottomSpacer and a false for isLandscape, dirty is 2+32+128 = 162 and 162 & 147 =
        // 130, so the body runs.
        if ((dirty & 147) != 146 || !restartComposer.i()) {
            // Omitted arguments are filled in only after the skip test, so a skipped pass leaves
            // them as passed.
            if (defaultModifier != 0) {
                modifier = Modifier.Companion;
            }
            if (defaultShowBottomSpacer != 0) {
                showBottomSpacer = false;
            }
            if (defaultIsLandscape != 0) {
                isLandscape = false;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1235464704, dirty, -1, "de.meldalio.mail.ui.login.compose.components.SplashScreenDifferentScreen (SplashChangeOrientation.kt:25)");
            }
            // The outer node gets a modifier built from Modifier.Companion; the caller's modifier
            // is materialized for the upper column instead.
            Modifier boxModifier = w_2.f(Modifier.Companion, 0.0f, 1, null);
            Alignment.Companion alignment = Alignment.Companion;
            MeasurePolicy boxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment.o(), false);
            int boxKeyHash = ComposablesKt.getCurrentCompositeKeyHash(restartComposer, 0);
            CompositionLocalMap boxLocals = restartComposer.o();
            Modifier boxMaterialized = androidx.compose.ui.ComposedModifierKt.e(restartComposer, boxModifier);
            ComposeUiNode.Companion nodeFactory = ComposeUiNode.Companion;
            Function0 boxConstructor = nodeFactory.a();
            if (restartComposer.j() == null) {
                ComposablesKt.invalidApplier();
            }
            restartComposer.G();
            if (restartComposer.f()) {
                restartComposer.I(boxConstructor);
            } else {
                restartComposer.p();
            }
            Composer boxUpdater = s1_2.a(restartComposer);
            s1_2.c(boxUpdater, boxMeasurePolicy, nodeFactory.c());
            s1_2.c(boxUpdater, boxLocals, nodeFactory.e());
            Function2 setBoxKeyHash = nodeFactory.b();
            // q and m run only when f() is true or A() differs from the current key hash; the same
            // guard repeats for both columns.
            if (boxUpdater.f() || !Intrinsics.areEqual(boxUpdater.A(), boxKeyHash)) {
                boxUpdater.q(boxKeyHash);
                boxUpdater.m(boxKeyHash, setBoxKeyHash);
            }
            s1_2.c(boxUpdater, boxMaterialized, nodeFactory.d());
            BoxScope boxScope = androidx.compose.foundation.layout.e_2.a;
            androidx.compose.foundation.layout.c_2 arrangement = androidx.compose.foundation.layout.c_2.a;
            MeasurePolicy columnMeasurePolicy = androidx.compose.foundation.layout.f_2.a(arrangement.b(), alignment.g(), restartComposer, 54);
            int columnKeyHash = ComposablesKt.getCurrentCompositeKeyHash(restartComposer, 0);
            CompositionLocalMap columnLocals = restartComposer.o();
            Modifier columnMaterialized = androidx.compose.ui.ComposedModifierKt.e(restartComposer, modifier);
            Function0 columnConstructor = nodeFactory.a();
            if (restartComposer.j() == null) {
                ComposablesKt.invalidApplier();
            }
            restartComposer.G();
            if (restartComposer.f()) {
                restartComposer.I(columnConstructor);
            } else {
                restartComposer.p();
            }
            Composer columnUpdater = s1_2.a(restartComposer);
            s1_2.c(columnUpdater, columnMeasurePolicy, nodeFactory.c());
            s1_2.c(columnUpdater, columnLocals, nodeFactory.e());
            Function2 setColumnKeyHash = nodeFactory.b();
            if (columnUpdater.f() || !Intrinsics.areEqual(columnUpdater.A(), columnKeyHash)) {
                columnUpdater.q(columnKeyHash);
                columnUpdater.m(columnKeyHash, setColumnKeyHash);
            }
            s1_2.c(columnUpdater, columnMaterialized, nodeFactory.d());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            float topIconSize;
            // Landscape reads getLandscapeTopIconSize and portrait reads getTopIconSize; title
            // style, logo size and spacer size below split on isLandscape the same way.
            if (isLandscape) {
                restartComposer.S(-1364908259);
                topIconSize = LocalDimensions.getDimens(Y_2.a, restartComposer, Y_2.b).getLandscapeTopIconSize();
            } else {
                restartComposer.S(-1364907234);
                topIconSize = LocalDimensions.getDimens(Y_2.a, restartComposer, Y_2.b).getTopIconSize();
            }
            restartComposer.M();
            Modifier topIconModifier = w_2.q(Modifier.Companion, topIconSize);
            TextStyle titleStyle;
            // Both branches set font weight 800 on the theme's base style; only landscape also
            // passes getLandscapeTitleFontSize, while portrait passes 0L in that slot.
            if (isLandscape) {
                restartComposer.S(637622953);
                Y_2 theme = Y_2.a;
                int themeChanged = Y_2.b;
                TextStyle baseStyle = theme.c(restartComposer, themeChanged).h();
                FontWeight fontWeight = new FontWeight(800);
                titleStyle = TextStyle.c(baseStyle, 0L, LocalDimensions.getDimens(theme, restartComposer, themeChanged).getLandscapeTitleFontSize(), fontWeight, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777209, null);
                restartComposer.M();
            } else {
                restartComposer.S(637787408);
                titleStyle = TextStyle.c(Y_2.a.c(restartComposer, Y_2.b).h(), 0L, 0L, new FontWeight(800), null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777211, null);
                restartComposer.M();
            }
            // The upper column holds only the top icon, which receives the chosen size modifier
            // and title style.
            SplashTopIcon.ShowSplashTopIcon(topIconModifier, titleStyle, restartComposer, 0, 0);
            restartComposer.s();
            // The lower column's modifier starts from Modifier.Companion and is placed through
            // boxScope, so it does not carry the caller's modifier.
            Modifier bottomModifier = boxScope.a(w_2.h(w_2.c(Modifier.Companion, 0.4f), 0.0f, 1, null), alignment.b());
            // The lower column's arrangement depends on showBottomSpacer: a() when the spacer is
            // shown, b() otherwise.
            MeasurePolicy bottomMeasurePolicy = androidx.compose.foundation.layout.f_2.a(showBottomSpacer ? arrangement.a() : arrangement.b(), alignment.g(), restartComposer, 48);
            int bottomKeyHash = ComposablesKt.getCurrentCompositeKeyHash(restartComposer, 0);
            CompositionLocalMap bottomLocals = restartComposer.o();
            Modifier bottomMaterialized = androidx.compose.ui.ComposedModifierKt.e(restartComposer, bottomModifier);
            Function0 bottomConstructor = nodeFactory.a();
            if (restartComposer.j() == null) {
                ComposablesKt.invalidApplier();
            }
            restartComposer.G();
            if (restartComposer.f()) {
                restartComposer.I(bottomConstructor);
            } else {
                restartComposer.p();
            }
            Composer bottomUpdater = s1_2.a(restartComposer);
            s1_2.c(bottomUpdater, bottomMeasurePolicy, nodeFactory.c());
            s1_2.c(bottomUpdater, bottomLocals, nodeFactory.e());
            Function2 setBottomKeyHash = nodeFactory.b();
            if (bottomUpdater.f() || !Intrinsics.areEqual(bottomUpdater.A(), bottomKeyHash)) {
                bottomUpdater.q(bottomKeyHash);
                bottomUpdater.m(bottomKeyHash, setBottomKeyHash);
            }
            s1_2.c(bottomUpdater, bottomMaterialized, nodeFactory.d());
            float logoSize;
            if (isLandscape) {
                restartComposer.S(-1364879843);
                logoSize = LocalDimensions.getDimens(Y_2.a, restartComposer, Y_2.b).getLandscapeLogoSize();
            } else {
                restartComposer.S(-1364878819);
                logoSize = LocalDimensions.getDimens(Y_2.a, restartComposer, Y_2.b).getLogoSize();
            }
            restartComposer.M();
            // changed 0 and defaults 0 make the logo use this modifier instead of its own default.
            SplashBottomIconKt.SplashBottomIcon(w_2.q(Modifier.Companion, logoSize), restartComposer, 0, 0);
            restartComposer.S(-1364877377);
            if (showBottomSpacer) {
                float spacerSize;
                // In landscape the spacer takes getLandscapeLogoSize, the same value as the
                // landscape logo; portrait uses getBottomSpacerSize.
                if (isLandscape) {
                    restartComposer.S(-1364872067);
                    spacerSize = LocalDimensions.getDimens(Y_2.a, restartComposer, Y_2.b).getLandscapeLogoSize();
                } else {
                    restartComposer.S(-1364871043);
                    spacerSize = LocalDimensions.getDimens(Y_2.a, restartComposer, Y_2.b).getBottomSpacerSize();
                }
                restartComposer.M();
                Modifier spacerModifier = w_2.q(Modifier.Companion, spacerSize);
                restartComposer.S(-1364869536);
                // The lambda is created only when A() returns the Composer.a.a() sentinel, then stored
                // with q. It captures nothing, so one stored instance serves every pass.
                Object semantics = restartComposer.A();
                if (semantics == Composer.a.a()) {
                    semantics = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> bottomSpacerSemantics(receiver);
                    restartComposer.q(semantics);
                }
                Function1 semanticsBlock = (Function1) semantics;
                restartComposer.M();
                // The spacer modifier is combined through W0.m_2.d with the cached semantics
                // block.
                SpacerKt.Spacer(W0.m_2.d(spacerModifier, false, semanticsBlock, 1, null), restartComposer, 0);
            }
            restartComposer.M();
            restartComposer.s();
            restartComposer.s();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.J();
        }
        // These copies are needed because the parameters are reassigned above, and a Java lambda
        // may capture only effectively final locals. When the body ran, they hold the values after
        // defaulting.
        boolean finalShowBottomSpacer = showBottomSpacer;
        boolean finalIsLandscape = isLandscape;
        ScopeUpdateScope recomposeScope = restartComposer.k();
        if (recomposeScope != null) {
            // After a defaulted pass that ran, finalModifier is Modifier.Companion; after a
            // skipped pass it is the passed value, and forwarding defaults lets the next run
            // replace it.
            Modifier finalModifier = modifier;
            recomposeScope.a((Function2<Composer, Integer, Unit>) (nextComposer, force) -> restartSplashScreenDifferentScreen(finalModifier, finalShowBottomSpacer, finalIsLandscape, changed, defaults, nextComposer, force));
        }
    }

    /**
     * Passes the fixed text "Bottom Spacer" to SemanticsPropertiesKt.a0 and returns Unit to satisfy Function1.
     */
    public static final Unit bottomSpacerSemantics(SemanticsPropertyReceiver receiver) {
        SemanticsPropertiesKt.a0(receiver, "Bottom Spacer");
        return Unit.INSTANCE;
    }

    public static final Unit restartSplashScreenDifferentScreen(Modifier modifier, boolean showBottomSpacer, boolean isLandscape, int changed, int defaults, Composer composer, int force) {
        // changed | 1 is passed through updateChangedFlags; defaults are forwarded unchanged.
        SplashScreenDifferentScreen(modifier, showBottomSpacer, isLandscape, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
