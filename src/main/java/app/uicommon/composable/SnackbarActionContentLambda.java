/*
 * Renders the body of the spinner-style snackbar: a row with the message text and, in a box beside
 * it, a p0_2.b indicator whose color depends on the theme. SnackbarActionLambda builds one
 * instance around its SnackbarData and passes it to c_2.e under key 2146995584. That key is also
 * the one used for tracing here.
 */
package app.uicommon.composable;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.Modifier;
import kotlin.jvm.internal.Intrinsics;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;

import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.material3.SnackbarData;
import Z.h1_2;
import Z.p0_2;

import androidx.compose.foundation.layout.t_2;
import androidx.compose.foundation.layout.w_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.ComposerKt;
import e0.s1_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import mail.uicommon.resources.ThemeKt;

import androidx.compose.ui.Alignment;

import androidx.compose.ui.graphics.Color;

public final class SnackbarActionContentLambda implements Function2 {
    /**
     * The snackbar whose visuals supply the row's text. The field is final, so one instance always
     * shows the same data.
     */
    public final SnackbarData data;

    public SnackbarActionContentLambda(SnackbarData data) {
        this.data = data;
    }

    public final void invoke(Composer composer, int changed) {
        // The body runs unless bit 0 is clear, bit 1 is set and composer.i() is true.
        if ((changed & 3) == 2 && composer.i()) {
            composer.J();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2146995584, changed, -1,
                    "com.example.mail.uicommon.composable.ComposableSingletons$BrandSnackbarHostKt.lambda-1.<anonymous>.<anonymous> (BrandSnackbarHost.kt:70)");
        }
        Modifier.Companion modifierCompanion = Modifier.Companion;
        Modifier rowModifier = w_2.h(modifierCompanion, 0.0F, 1, null);
        Alignment.Companion alignmentCompanion = Alignment.Companion;
        Alignment.Vertical verticalAlignment = alignmentCompanion.i();
        androidx.compose.foundation.layout.c_2.f_2 arrangement = androidx.compose.foundation.layout.c_2.a.d();
        SnackbarData snackbarData = data;
        MeasurePolicy rowPolicy = t_2.b(arrangement, verticalAlignment, composer, 54);
        int rowHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap rowLocals = composer.o();
        Modifier rowMaterialized = androidx.compose.ui.ComposedModifierKt.e(composer, rowModifier);
        ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
        Function0 rowFactory = nodeCompanion.a();
        // Both node blocks follow the same order: the invalidApplier check when composer.j() is
        // null, then composer.G(), then composer.I(factory) or composer.p() depending on
        // composer.f(). After that, the measure policy, locals, key hash and modifier are written
        // through s1_2.c.
        if (composer.j() == null) {
            ComposablesKt.invalidApplier();
        }
        composer.G();
        if (composer.f()) {
            composer.I(rowFactory);
        } else {
            composer.p();
        }
        Composer rowUpdater = s1_2.a(composer);
        s1_2.c(rowUpdater, rowPolicy, nodeCompanion.c());
        s1_2.c(rowUpdater, rowLocals, nodeCompanion.e());
        Function2 setRowHash = nodeCompanion.b();
        // The hash goes through q and m only when rowUpdater.f() is true or rowUpdater.A() holds a
        // different value.
        if (rowUpdater.f() || !Intrinsics.areEqual(rowUpdater.A(), rowHash)) {
            rowUpdater.q(rowHash);
            rowUpdater.m(rowHash, setRowHash);
        }
        s1_2.c(rowUpdater, rowMaterialized, nodeCompanion.d());
        RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
        // The text is snackbarData.getVisuals().a(), the same value SnackbarActionLambda passes to
        // a0 in its semantics block. Its modifier comes from RowScope.d with 1.0F.
        h1_2.b(snackbarData.getVisuals().a(), RowScope.d(rowScope, modifierCompanion, 1.0F, false, 2, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, composer, 0, 0, 131068);
        Modifier boxModifier = w_2.q(modifierCompanion, androidx.compose.ui.unit.Dp.l(24));
        // BoxKt.maybeCachedBoxMeasurePolicy is asked for alignmentCompanion.e() with
        // propagateMinConstraints false.
        MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignmentCompanion.e(), false);
        int boxHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap boxLocals = composer.o();
        Modifier boxMaterialized = androidx.compose.ui.ComposedModifierKt.e(composer, boxModifier);
        Function0 boxFactory = nodeCompanion.a();
        if (composer.j() == null) {
            ComposablesKt.invalidApplier();
        }
        composer.G();
        if (composer.f()) {
            composer.I(boxFactory);
        } else {
            composer.p();
        }
        Composer boxUpdater = s1_2.a(composer);
        s1_2.c(boxUpdater, boxPolicy, nodeCompanion.c());
        s1_2.c(boxUpdater, boxLocals, nodeCompanion.e());
        Function2 setBoxHash = nodeCompanion.b();
        if (boxUpdater.f() || !Intrinsics.areEqual(boxUpdater.A(), boxHash)) {
            boxUpdater.q(boxHash);
            boxUpdater.m(boxHash, setBoxHash);
        }
        s1_2.c(boxUpdater, boxMaterialized, nodeCompanion.d());
        androidx.compose.foundation.layout.e_2 boxScope = androidx.compose.foundation.layout.e_2.a;
        // The indicator color inverts the theme: Color.Companion.i() on light and Color.Companion.a() on dark.
        p0_2.b(w_2.q(modifierCompanion, androidx.compose.ui.unit.Dp.l(18)), !ThemeKt.isDarkThemeEnabled(composer, 0) ? Color.Companion.i() : Color.Companion.a(), androidx.compose.ui.unit.Dp.l(1), 0L, 0, composer, 390, 24);
        // These two composer.s() calls match the two node blocks opened above, the box's inside
        // the row's. Keep them together after p0_2.b.
        composer.s();
        composer.s();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object o, Object o1) {
        // Bridges the generic Function2 call. A first argument that is not a Composer, or a second
        // that is not a Number, throws ClassCastException.
        invoke((Composer) o, ((Number) o1).intValue());
        return Unit.INSTANCE;
    }
}
