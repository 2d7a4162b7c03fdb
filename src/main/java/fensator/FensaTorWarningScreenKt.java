/*
 * Builds the warning screen. A route forwards to the screen, which fills a background-colored
 * container with a single-pane layout. Its two composable slots hold a top-bar block and the
 * warning body, both sharing the given title, back action and snackbar host state. Each function
 * compares its three parameters with the stored values and skips when all match and the composer
 * allows it. Each also registers a restart lambda with the original flags so it can be re-run
 * alone.
 */
package fensator;

import kotlin.jvm.internal.Intrinsics;

import app.uicommon.composable.SinglePaneLayoutKt;

import androidx.compose.material3.SnackbarHostState;
import androidx.compose.material3.SurfaceKt;
import material.AppTheme;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.RecomposeScope;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Static holder for the route, the screen and their restart helpers.
 */
public final class FensaTorWarningScreenKt {

    /**
     * Entry point that forwards to FensaTorWarningScreen, with its own restart group and skip
     * check.
     */
    public static final void FensaTorWarningRoute(final String title, final Function0<Unit> onBackClick, final SnackbarHostState snackbarHostState, Composer composer, final int changed) {
        int dirty;
        Intrinsics.checkNotNullParameter(snackbarHostState, "snackbarHostState");
        Composer composerStartRestartGroup = composer.startRestartGroup(-1182121457);
        // Each parameter has its own slot of flag bits. For title, a changed value adds 4 and an
        // equal one adds 2, but only when the caller left changed & 6 clear.
        if ((changed & 6) == 0) {
            dirty = (composerStartRestartGroup.changed(title) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // Slot for onBackClick: 32 for a different instance, 16 for the same one.
        if ((changed & 48) == 0) {
            dirty |= composerStartRestartGroup.changedInstance(onBackClick) ? 32 : 16;
        }
        // Slot for snackbarHostState: 256 when different, 128 when equal.
        if ((changed & 384) == 0) {
            dirty |= composerStartRestartGroup.changed(snackbarHostState) ? 256 : 128;
        }
        // All three equal gives 2 | 16 | 128 = 146, and 146 & 147 = 146, so a skipping composer
        // jumps to the group end. A new title gives 148, and 148 & 147 = 144, so the body runs.
        if ((dirty & 147) != 146 || !composerStartRestartGroup.isSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1182121457, dirty, -1, "de.meldalio.mail.ui.mail.fensator.compose.FensaTorWarningRoute (FensaTorWarningScreen.kt:16)");
            }
            // dirty & 1022 drops bit 0 and keeps bits 1 to 9, the slot values just computed. The
            // screen then finds each changed & mask test non-zero and does not compare the same
            // arguments again.
            FensaTorWarningScreen(title, onBackClick, snackbarHostState, composerStartRestartGroup, dirty & 1022);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composerStartRestartGroup.skipToGroupEnd();
        }
        // The restart registration captures the arguments and the original changed value, not
        // dirty.
        ScopeUpdateScope recomposeScopeEndRestartGroup = composerStartRestartGroup.endRestartGroup();
        if (recomposeScopeEndRestartGroup != null) {
            recomposeScopeEndRestartGroup.updateScope(new Function2() {
                @Override
                public final Object invoke(Object restartComposer, Object restartFlags) {
                    return FensaTorWarningScreenKt.restartFensaTorWarningRoute(title, onBackClick, snackbarHostState, changed, (Composer) restartComposer, ((Integer) restartFlags).intValue());
                }
            });
        }
    }

    /**
     * ORs 1 into changed and normalizes it with updateChangedFlags before calling the route again.
     */
    public static final Unit restartFensaTorWarningRoute(String title, Function0 onBackClick, SnackbarHostState snackbarHostState, int changed, Composer composer, int restartFlags) {
        FensaTorWarningRoute(title, onBackClick, snackbarHostState, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Runs the same parameter checks as the route. When called from the route, the slot bits are
     * already set, so no comparison is repeated here.
     */
    public static final void FensaTorWarningScreen(final String title, final Function0<Unit> onBackClick, final SnackbarHostState snackbarHostState, Composer composer, final int changed) {
        int dirty;
        Intrinsics.checkNotNullParameter(snackbarHostState, "snackbarHostState");
        Composer composerStartRestartGroup = composer.startRestartGroup(150028734);
        if ((changed & 6) == 0) {
            dirty = changed | (composerStartRestartGroup.changed(title) ? 4 : 2);
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composerStartRestartGroup.changedInstance(onBackClick) ? 32 : 16;
        }
        // The host-state slot is folded into one conditional; the skip test and tracing both use
        // dirtyWithHost.
        int dirtyWithHost = (changed & 384) == 0 ? dirty | (composerStartRestartGroup.changed(snackbarHostState) ? 256 : 128) : dirty;
        // Same 146 test as the route: when all three parameters are equal and the composer is
        // skipping, nothing is redrawn.
        if ((dirtyWithHost & 147) != 146 || !composerStartRestartGroup.isSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(150028734, dirtyWithHost, -1, "de.meldalio.mail.ui.mail.fensator.compose.FensaTorWarningScreen (FensaTorWarningScreen.kt:25)");
            }
            // SurfaceKt.a receives the theme's background color and a remembered composable lambda
            // holding the inner content.
            SurfaceKt.a(null, null, AppTheme.INSTANCE.getColors(composerStartRestartGroup, AppTheme.$stable).getBackground(), 0L, 0.0F, 0.0F, null, ComposableLambdaKt.rememberComposableLambda(-1080211303, true, new Function2() {
                @Override
                public Object invoke(Object innerComposer, Object innerChanged) {
                    invoke((Composer) innerComposer, ((Number) innerChanged).intValue());
                    return Unit.INSTANCE;
                }

                // Typed body of the content lambda; the Object-typed invoke above unboxes its
                // arguments into this call.
                public final void invoke(Composer innerComposer, int innerChanged) {
                    // Inner skip test: innerChanged & 3 equal to 2 with a skipping composer keeps
                    // the prior content.
                    if ((innerChanged & 3) != 2 || !innerComposer.isSkipping()) {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-1080211303, innerChanged, -1, "de.meldalio.mail.ui.mail.fensator.compose.FensaTorWarningScreen.<anonymous> (FensaTorWarningScreen.kt:27)");
                        }
                        // SinglePaneLayout receives two remembered lambdas: one wraps a
                        // FensaTorWarningScreenContent with the back action and title, the other a
                        // SnackbarHostContent with the host state. The keys 877994417 and
                        // -1706322032 match the ones those two classes pass to traceEventStart.
                        SinglePaneLayoutKt.SinglePaneLayout(null, ComposableLambdaKt.rememberComposableLambda(877994417, true, new FensaTorWarningScreenContent(onBackClick, title), innerComposer, 54), ComposableLambdaKt.rememberComposableLambda(-1706322032, true, new SnackbarHostContent(snackbarHostState), innerComposer, 54), innerComposer, 432, 1);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                            return;
                        }
                        return;
                    }
                    innerComposer.skipToGroupEnd();
                }
            }, composerStartRestartGroup, 54), composerStartRestartGroup, 12582912, 123);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skip path: the previous output is kept.
            composerStartRestartGroup.skipToGroupEnd();
        }
        // Registers re-entry through restartFensaTorWarningScreen with the original changed flags.
        ScopeUpdateScope recomposeScopeEndRestartGroup = composerStartRestartGroup.endRestartGroup();
        if (recomposeScopeEndRestartGroup != null) {
            recomposeScopeEndRestartGroup.updateScope(new Function2() {
                @Override
                public final Object invoke(Object restartComposer, Object restartFlags) {
                    return FensaTorWarningScreenKt.restartFensaTorWarningScreen(title, onBackClick, snackbarHostState, changed, (Composer) restartComposer, ((Integer) restartFlags).intValue());
                }
            });
        }
    }

    /**
     * Mirrors restartFensaTorWarningRoute for the screen function.
     */
    public static final Unit restartFensaTorWarningScreen(String title, Function0 onBackClick, SnackbarHostState snackbarHostState, int changed, Composer composer, int restartFlags) {
        FensaTorWarningScreen(title, onBackClick, snackbarHostState, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
