/*
 * Lays out a full-size node that holds two caller composables in order. SinglePaneLayout checks
 * appBar and content for null and folds each parameter into a changed slot. It sets up the node by
 * hand and invokes both lambdas with their own slots shifted into place. Finally it gives the
 * scope SinglePaneLayout$lambda$0 to call it again.
 */
package app.uicommon.composable;

import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.Modifier;
import kotlin.jvm.internal.Intrinsics;

import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.foundation.layout.w_2;

import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import e0.s1_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.ui.Alignment;

public abstract class SinglePaneLayoutKt {

    /**
     * Emits appBar and then content inside a layout that fills the available size. The alignment
     * default is Alignment.Companion.k().
     */
    public static final void SinglePaneLayout(Alignment.Horizontal alignment, Function2 appBar, Function2 content, Composer composer, int changed, int defaults) {
        int dirty;
        Alignment.Horizontal alignment2;
        Intrinsics.checkNotNullParameter(appBar, "appBar");
        Intrinsics.checkNotNullParameter(content, "content");
        Composer composerH = composer.h(-885700801);
        // Bits 1, 2 and 4 of defaults mark alignment, appBar and content as omitted. Their slots
        // in changed are 14, 112 and 896. alignment itself is not null-checked.
        int alignmentDefault = defaults & 1;
        if (alignmentDefault != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = changed | (composerH.R(alignment) ? 4 : 2);
        } else {
            dirty = changed;
        }
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= composerH.C(appBar) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 384;
        } else if ((changed & 384) == 0) {
            dirty |= composerH.C(content) ? 256 : 128;
        }
        // Example: with defaults 0, composerH.R true and both composerH.C calls false, dirty is 4
        // | 16 | 128 = 148. Then 148 & 147 = 144, which is not 146, so the body runs.
        if ((dirty & 147) == 146 && composerH.i()) {
            composerH.J();
            alignment2 = alignment;
        } else {
            // On the skip path alignment2 keeps the caller's value. Because defaults is passed on
            // unchanged, the next run that executes the body still swaps in
            // Alignment.Companion.k().
            alignment2 = alignmentDefault != 0 ? Alignment.Companion.k() : alignment;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-885700801, dirty, -1, "com.example.mail.uicommon.composable.SinglePaneLayout (SinglePaneLayout.kt:13)");
            }
            Modifier fillModifier = w_2.f(Modifier.Companion, 0.0F, 1, null);
            // The alignment slot moves from 14 to 112, the slot of the second argument, and the |
            // 6 is shifted out by >> 3. With slot value 4: 4 << 6 = 256, 256 | 6 = 262, 262 >> 3 =
            // 32, and 32 & 112 = 32.
            MeasurePolicy measurePolicy = androidx.compose.foundation.layout.f_2.a(androidx.compose.foundation.layout.c_2.a.g(), alignment2, composerH,
                    ((((dirty << 6) & 896) | 6) >> 3) & 112);
            int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composerH, 0);
            CompositionLocalMap localMap = composerH.o();
            Modifier materialized = androidx.compose.ui.ComposedModifierKt.e(composerH, fillModifier);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0 factory = nodeCompanion.a();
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
            if (updater.f() || !Intrinsics.areEqual(updater.A(), compositeKeyHash)) {
                updater.q(compositeKeyHash);
                updater.m(compositeKeyHash, setCompositeKeyHash);
            }
            s1_2.c(updater, materialized, nodeCompanion.d());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            // Each lambda gets its own slot moved down to 14. With dirty 164 (4 | 32 | 128),
            // appBar receives (164 >> 3) & 14 = 4 and content receives (164 >> 6) & 14 = 2.
            appBar.invoke(composerH, (dirty >> 3) & 14);
            content.invoke(composerH, (dirty >> 6) & 14);
            composerH.s();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope scope = composerH.k();
        if (scope != null) {
            scope.a((Function2<Composer, Integer, Unit>) (nextComposer, force) -> SinglePaneLayout$lambda$0(alignment2, appBar, content, changed, defaults, nextComposer, (int) force));
        }
    }

    /**
     * Calls SinglePaneLayout again with the captured alignment and lambdas and with changed | 1,
     * after RecomposeScopeImplKt.updateChangedFlags has adjusted those flags.
     */
    public static final Unit SinglePaneLayout$lambda$0(Alignment.Horizontal alignment, Function2 appBar, Function2 content, int changed, int defaults, Composer composer, int force) {
        SinglePaneLayout(alignment, appBar, content, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
