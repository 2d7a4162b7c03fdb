/*
 * Shows a progress indicator in a theme-colored row whose semantics are replaced by a single block
 * that carries the text. BrandProgressIndicator resolves the optional text, builds or reuses that
 * semantics lambda, sets up the row node and places p0_2.b in it. It then hands the scope
 * BrandProgressIndicator$lambda$4, which calls it again with changed | 1.
 */
package app.uicommon.composable;

import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import kotlin.jvm.internal.Intrinsics;
import androidx.compose.ui.semantics.SemanticsModifierKt;

import androidx.compose.foundation.layout.RowScopeInstance;

import androidx.compose.ui.layout.MeasurePolicy;

import Z.Y_2;
import Z.p0_2;

import androidx.compose.foundation.layout.c_2;
import androidx.compose.foundation.layout.t_2;
import androidx.compose.foundation.layout.w_2;

import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import e0.s1_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class BrandProgressIndicatorKt {
    public static final Unit BrandProgressIndicator$lambda$4(String str, int changed, int defaults, Composer composer, int force) {
        BrandProgressIndicator(str, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Writes str through a0, or an empty string when str is null, and writes a fixed tag string
     * through n0.
     */
    public static final Unit BrandProgressIndicator$lambda$3$lambda$2(String str, SemanticsPropertyReceiver $this$clearAndSetSemantics) {
        Intrinsics.checkNotNullParameter($this$clearAndSetSemantics, "$this$clearAndSetSemantics");
        SemanticsPropertiesKt.a0($this$clearAndSetSemantics, str == null ? "" : str);
        SemanticsPropertiesKt.n0($this$clearAndSetSemantics, "telekom_progress_indicator");
        return Unit.INSTANCE;
    }

    /**
     * Bit 1 of defaults marks text as omitted. Its changed slot is 14, and 6 sets both low bits of
     * that slot.
     */
    public static final void BrandProgressIndicator(String str, Composer composer, int changed, int defaults) {
        int changed2;
        String text;
        Composer composerH = composer.h(-825168740);
        int textDefault = defaults & 1;
        if (textDefault != 0) {
            changed2 = changed | 6;
            text = str;
        } else if ((changed & 6) == 0) {
            text = str;
            changed2 = changed | (composerH.R(str) ? 4 : 2);
        } else {
            text = str;
            changed2 = changed;
        }
        // The body is skipped only when bit 0 is clear, bit 1 is set and composerH.i() is true. An
        // omitted text gives changed | 6, so with changed 0 this test sees 2 and can skip.
        if ((changed2 & 3) == 2 && composerH.i()) {
            composerH.J();
        } else {
            // text becomes "" only here, on the path that runs the body, so the skip path keeps
            // the caller's value.
            if (textDefault != 0) {
                text = "";
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-825168740, changed2, -1, "com.example.mail.uicommon.composable.BrandProgressIndicator (BrandProgressIndicator.kt:17)");
            }
            Modifier fillModifier = w_2.f(Modifier.Companion, 0.0F, 1, null);
            Y_2 theme = Y_2.a;
            int themeKey = Y_2.b;
            Modifier backgroundModifier = androidx.compose.foundation.a_2.b(fillModifier, theme.a(composerH, themeKey).a(), null, 2, null);
            composerH.S(2022573246);
            // invalid holds only when the text slot is exactly 4, which is the case where
            // composerH.R(str) was true. A slot of 6 (from a default) or 2 keeps the stored
            // lambda.
            boolean invalid = (changed2 & 14) == 4;
            Object semantics = composerH.A();
            // A new lambda is built and stored with composerH.q only when invalid is true or
            // composerH.A() returned Composer.a.a(). Otherwise the object from A() is reused.
            if (invalid || semantics == Composer.a.a()) {
                String description = text;
                semantics = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> BrandProgressIndicator$lambda$3$lambda$2(description, receiver);
                composerH.q(semantics);
            }
            Function1 semanticsBlock = (Function1) semantics;
            composerH.M();
            // clearAndSetSemantics on the row's own modifier hides the semantics of p0_2.b, so
            // only the block above is exposed.
            Modifier semanticsModifier = SemanticsModifierKt.clearAndSetSemantics(backgroundModifier, semanticsBlock);
            MeasurePolicy measurePolicy = t_2.b(c_2.a.b(), Alignment.Companion.i(), composerH, 54);
            int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composerH, 0);
            CompositionLocalMap localMap = composerH.o();
            Modifier materialized = androidx.compose.ui.ComposedModifierKt.e(composerH, semanticsModifier);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0 factory = nodeCompanion.a();
            // ComposablesKt.invalidApplier is called when composerH.j() is null, before
            // composerH.G() and node creation.
            if (composerH.j() == null) {
                ComposablesKt.invalidApplier();
            }
            composerH.G();
            if (composerH.f()) {
                composerH.I(factory);
            } else {
                composerH.p();
            }
            Composer updater = s1_2.a(composerH);
            s1_2.c(updater, measurePolicy, nodeCompanion.c());
            s1_2.c(updater, localMap, nodeCompanion.e());
            Function2 setCompositeKeyHash = nodeCompanion.b();
            // The composite key hash goes through q and m only when updater.f() is true or
            // updater.A() holds a different value.
            if (updater.f() || !Intrinsics.areEqual(updater.A(), compositeKeyHash)) {
                updater.q(compositeKeyHash);
                updater.m(compositeKeyHash, setCompositeKeyHash);
            }
            s1_2.c(updater, materialized, nodeCompanion.d());
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
            p0_2.b(null, theme.a(composerH, themeKey).D(), 0.0F, 0L, 0, composerH, 0, 29);
            composerH.s();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope scope = composerH.k();
        if (scope != null) {
            // finalText is "" only when the default was applied in the body. defaults is passed
            // along unchanged, so a skipped run still resolves the default later.
            String finalText = text;
            scope.a((Function2<Composer, Integer, Unit>) (nextComposer, force) -> BrandProgressIndicator$lambda$4(finalText, changed, defaults, nextComposer, (int) force));
        }
    }
}
