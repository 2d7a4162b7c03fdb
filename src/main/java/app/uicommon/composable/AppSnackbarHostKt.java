/*
 * Places a snackbar host inside a node built with the MeasurePolicy from ColumnKt.a, with a
 * SurfaceKt.a call as its child. That Surface's content lambda passes hostState to
 * SnackbarHostKt.b. AppSnackbarHost first records per-argument change bits in dirty and then
 * either calls restartComposer.J() or builds the node: G(), then I() or p(), then Updater writes,
 * then the Surface, then s(). After either branch, it hands a Function2 to the ScopeUpdateScope
 * from k(), which calls AppSnackbarHost again through updateAppSnackbarHost.
 */
package app.uicommon.composable;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.foundation.layout.ColumnScopeInstance;

import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.material3.SnackbarHostKt;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.material3.SurfaceKt;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.TestTagKt;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Updater;

import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import androidx.compose.ui.Alignment;

import androidx.compose.ui.graphics.Color;

public abstract class AppSnackbarHostKt {
    /**
     * hostState must be non-null. Bit 1 of defaults marks modifier as defaulted and bit 2 marks
     * hostState; caller-supplied slot bits in changed are kept whenever that slot is already
     * non-zero.
     */
    public static final void AppSnackbarHost(Modifier modifier, SnackbarHostState hostState, Composer composer, int changed, int defaults) {
        // dirty uses one slot per argument: 2 or 4 for modifier and 16 or 32 for hostState, taking
        // the lower value when R returns false and the higher when it returns true. A defaulted
        // argument sets 6 or 48.
        int dirty = changed;
        Intrinsics.checkNotNullParameter(hostState, "hostState");
        Composer restartComposer = composer.h(-1179965102);
        int modifierDefault = defaults & 1;
        Modifier currentModifier = modifier;
        if (modifierDefault != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (restartComposer.R(modifier) ? 4 : 2) | changed;
        }
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= restartComposer.R(hostState) ? 32 : 16;
        }
        // Mask 19 is 16 + 2 + 1, the lower bit of each slot plus bit 0. Example: changed 0, no
        // defaults and R false for both gives dirty 18, so composer.i() is consulted. If R returns
        // true for hostState, dirty is 34, which masks to 2, and the node is built instead.
        if ((dirty & 19) == 18 && restartComposer.i()) {
            restartComposer.J();
        } else {
            // The defaulted modifier is resolved only in the building branch; on the J() path
            // currentModifier keeps the passed value.
            if (modifierDefault != 0) {
                currentModifier = Modifier.Companion;
            }
            if (ComposerKt.H()) {
                ComposerKt.Q(-1179965102, dirty, -1, "com.example.mail.uicommon.composable.AppSnackbarHost (AppSnackbarHost.kt:40)");
            }
            Modifier columnModifier = SizeKt.h(Modifier.Companion, 0.0f, 1, null);
            Alignment.Horizontal horizontalAlignment = Alignment.Companion.g();
            MeasurePolicy measurePolicy = ColumnKt.a(Arrangement.INSTANCE.g(), horizontalAlignment, restartComposer, 48);
            int compositeKeyHash = ComposablesKt.a(restartComposer, 0);
            CompositionLocalMap localMap = restartComposer.o();
            Modifier materializedModifier = ComposedModifierKt.e(restartComposer, columnModifier);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0 nodeFactory = nodeCompanion.a();
            if (restartComposer.j() == null) {
                ComposablesKt.c();
            }
            // The node work runs G(), then I(nodeFactory) when f() is true or p() otherwise, then
            // the Updater writes; restartComposer.s() follows the Surface call, so any added child
            // belongs between them.
            restartComposer.G();
            if (restartComposer.f()) {
                restartComposer.I(nodeFactory);
            } else {
                restartComposer.p();
            }
            Composer updater = Updater.a(restartComposer);
            Updater.c(updater, measurePolicy, nodeCompanion.c());
            Updater.c(updater, localMap, nodeCompanion.e());
            Function2 setCompositeKeyHash = nodeCompanion.b();
            // The key hash is written through q and m only when f() is true or A() differs from
            // compositeKeyHash; for example, an unchanged hash of 42 with f() false skips both.
            if (updater.f() || !Intrinsics.areEqual(updater.A(), Integer.valueOf(compositeKeyHash))) {
                updater.q(Integer.valueOf(compositeKeyHash));
                updater.m(Integer.valueOf(compositeKeyHash), setCompositeKeyHash);
            }
            Updater.c(updater, materializedModifier, nodeCompanion.d());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            // The caller's modifier, or Modifier.Companion when defaulted, is combined with 12 dp
            // through PaddingKt.i and goes to the Surface. The column itself starts from
            // Modifier.Companion via SizeKt.h.
            Modifier surfaceModifier = PaddingKt.i(currentModifier, Dp.l(12));
            Color.Companion colorCompanion = Color.Companion;
            // Both colour arguments of SurfaceKt.a come from Color.Companion.g(), which is called
            // twice.
            long contentColor = colorCompanion.g();
            // The content lambda is created with rememberComposableLambda under key 679522339, the
            // same key its body passes to ComposerKt.Q.
            SurfaceKt.a(surfaceModifier, null, colorCompanion.g(), contentColor, 0.0f, 0.0f, null, ComposableLambdaKt.rememberComposableLambda(679522339, true, new Function2() {
                public final void drawSnackbarHost(Composer composer2, int changed2) {
                    // The same low-two-bits rule applies: a changed2 of 2 or 6 lets composer2.i()
                    // decide whether J() replaces the SnackbarHostKt.b call.
                    if ((changed2 & 3) == 2 && composer2.i()) {
                        composer2.J();
                        return;
                    }
                    if (ComposerKt.H()) {
                        ComposerKt.Q(679522339, changed2, -1, "com.example.mail.uicommon.composable.AppSnackbarHost.<anonymous>.<anonymous> (AppSnackbarHost.kt:50)");
                    }
                    // hostState is captured from the enclosing call. The host's modifier is built
                    // from SizeKt.u with 600 dp and TestTagKt.a with "snackbar_host", and its
                    // third argument is SnackbarHostSingletons.getLambda1().
                    SnackbarHostKt.b(hostState, TestTagKt.a(SizeKt.u(Modifier.Companion, Dp.l(600)), "snackbar_host"), SnackbarHostSingletons.INSTANCE.getLambda1(), composer2, 432, 0);
                    if (ComposerKt.H()) {
                        ComposerKt.P();
                    }
                }

                @Override
                public Object invoke(Object obj, Object obj2) {
                    drawSnackbarHost((Composer) obj, ((Number) obj2).intValue());
                    return Unit.INSTANCE;
                }
            }, restartComposer, 54), restartComposer, 12586368, 114);
            restartComposer.s();
            if (ComposerKt.H()) {
                ComposerKt.P();
            }
        }
        // This runs after either branch. When k() returns a ScopeUpdateScope, the Function2 handed
        // to it passes the resolved modifier with the original changed and defaults.
        ScopeUpdateScope scopeUpdateScope = restartComposer.k();
        if (scopeUpdateScope != null) {
            // The anonymous class can capture only effectively final locals, and currentModifier
            // may be reassigned above.
            final Modifier finalModifier = currentModifier;
            scopeUpdateScope.a((Function2<Composer, Integer, Unit>) new Function2() {
                public final Object invoke(Object obj, Object obj2) {
                    return updateAppSnackbarHost(finalModifier, hostState, changed, defaults, (Composer) obj, ((Integer) obj2).intValue());
                }
            });
        }
    }

    public static final Unit updateAppSnackbarHost(Modifier modifier, SnackbarHostState hostState, int changed, int defaults, Composer composer, int force) {
        // 1 is ORed into changed before RecomposeScopeImplKt.a. Bit 0 lies inside mask 19, so a
        // value that keeps it fails the J() test in AppSnackbarHost.
        AppSnackbarHost(modifier, hostState, composer, RecomposeScopeImplKt.a(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
