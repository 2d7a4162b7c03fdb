/*
 * Connects an EditDisplayNameViewModel to EditDisplayNameScreen for one composition call. The
 * route null-checks its object arguments and builds a $dirty mask of which arguments changed. It
 * then either skips or forwards everything to the screen, with the mask reordered to match the
 * screen's parameter order. Finally it registers a lambda with the ScopeUpdateScope returned by
 * k(), so the route can run again with the same captured arguments.
 */
package displayname.compose;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.material3.SnackbarHostState;

import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;

import editdisplayname.EditDisplayNameViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public abstract class EditDisplayNameRouteKt {
    public static final void EditDisplayNameRoute(EditDisplayNameViewModel viewModel, final boolean isDrawerGesturesEnabled, final boolean isCurrentScreen, final SnackbarHostState snackbarHostState, final Function0 onBackClick, Composer $composer, final int $changed) {
        int $dirty;
        // Each of these throws a NullPointerException before anything is composed if its argument
        // is null.
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(snackbarHostState, "snackbarHostState");
        Intrinsics.checkNotNullParameter(onBackClick, "onBackClick");
        // The key 844753534 is the same one handed to traceEventStart below.
        Composer $composer2 = $composer.h(844753534);
        // Each argument owns a three-bit slot in $changed (masks 6, 48, 384, 3072, 24576). Only
        // when the caller left a slot at zero is the composer asked. A true answer sets the upper
        // bit (4, 32, 256, 2048, 16384) and a false answer sets the lower bit (2, 16, 128, 1024,
        // 8192).
        if (($changed & 6) == 0) {
            $dirty = $changed | ($composer2.C(viewModel) ? 4 : 2);
        } else {
            $dirty = $changed;
        }
        if (($changed & 48) == 0) {
            $dirty |= $composer2.a(isDrawerGesturesEnabled) ? 32 : 16;
        }
        if (($changed & 384) == 0) {
            $dirty |= $composer2.a(isCurrentScreen) ? 256 : 128;
        }
        if (($changed & 3072) == 0) {
            $dirty |= $composer2.R(snackbarHostState) ? 2048 : 1024;
        }
        if (($changed & 24576) == 0) {
            $dirty |= $composer2.C(onBackClick) ? 16384 : 8192;
        }
        // Skips when no parameter changed and the composer allows skipping.
        if (($dirty & 9363) == 9362 && $composer2.i()) {
            // When every slot holds its false answer, $dirty is 2|16|128|1024|8192 = 9362, so the
            // test matches. A true answer such as 256 for isCurrentScreen leaves 128 clear, making
            // the masked value 9234 and forcing the render path. A set bit 0 also prevents the
            // match.
            $composer2.J();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(844753534, $dirty, -1, "com.example.app.ui.mail.settings.account.displayname.compose.EditDisplayNameRoute (EditDisplayNameRoute.kt:13)");
            }
            // EditDisplayNameScreen takes viewModel last, so the slots are remapped. Shifting
            // right by 3 moves the other four slots down one position, for example bits 4-5 to
            // bits 1-2, and mask 8190 keeps bits 1 to 12. Shifting left by 12 moves viewModel's
            // bits 1-2 to bits 13-14 inside mask 57344, so a changed viewModel (4) becomes 16384.
            int $changed$iv = ($dirty >> 3) & 8190;
            int viewModelChanged = ($dirty << 12) & 57344;
            int $changed$iv2 = $changed$iv | viewModelChanged;
            EditDisplayNameViewModel viewModel2 = viewModel;
            Composer $composer3 = $composer2;
            EditDisplayNameScreenKt.EditDisplayNameScreen(isDrawerGesturesEnabled, isCurrentScreen, snackbarHostState, onBackClick, viewModel2, $composer3, $changed$iv2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                $composer2 = $composer3;
            } else {
                $composer2 = $composer3;
            }
        }
        // When k() returns null, no restart lambda is registered and the route simply returns.
        ScopeUpdateScope endRestartGroup = $composer2.k();
        if (endRestartGroup == null) {
            return;
        }
        // The lambda captures the original $changed, not $dirty, so each rerun asks the composer
        // again about every slot the caller left at zero.
        endRestartGroup.a((Function2) new Function2() {
            @Override
            public final Object invoke(Object composer, Object force) {
                return EditDisplayNameRouteKt.EditDisplayNameRoute$lambda$0(viewModel, isDrawerGesturesEnabled, isCurrentScreen, snackbarHostState, onBackClick, $changed, (Composer) composer, ((Integer) force).intValue());
            }
        });
    }

    public static final Unit EditDisplayNameRoute$lambda$0(EditDisplayNameViewModel editDisplayNameViewModel, boolean isDrawerGesturesEnabled, boolean isCurrentScreen, SnackbarHostState snackbarHostState, Function0 onBackClick, int changed, Composer composer, int force) {
        // Bit 0 of changed is set before updateChangedFlags is applied; while that bit reaches
        // $dirty, the 9363 skip test cannot match.
        EditDisplayNameRoute(editDisplayNameViewModel, isDrawerGesturesEnabled, isCurrentScreen, snackbarHostState, onBackClick, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
