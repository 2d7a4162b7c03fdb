/*
 * A composable block that holds a snackbar host state. When the composer invokes it, it draws the
 * warning composable with that state, passing 0 as the changed flags so the callee compares the
 * state itself.
 */
package fensator;

import androidx.compose.material3.SnackbarHostState;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Function2 implementation, so FensaTorWarningScreen can wrap it with rememberComposableLambda;
 * invoke unboxes the arguments.
 */
public final class SnackbarHostContent implements Function2 {
    /**
     * Forwarded unchanged to the warning composable on every draw.
     */
    public final SnackbarHostState snackbarHostState;

    public SnackbarHostContent(SnackbarHostState snackbarHostState) {
        this.snackbarHostState = snackbarHostState;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        content((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void content(Composer composer, int changed) {
        // Skip test: changed & 3 equal to 2 with a skipping composer keeps the prior body.
        if ((changed & 3) != 2 || !composer.isSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1706322032, changed, -1, "de.meldalio.mail.ui.mail.fensator.compose.FensaTorWarningScreen.<anonymous>.<anonymous> (FensaTorWarningScreen.kt:34)");
            }
            // Passing 0 leaves every parameter slot clear, so FensaTorWarningComposable compares
            // the host state against its stored value itself.
            FensaTorWarningComposableKt.FensaTorWarningComposable(this.snackbarHostState, composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        composer.skipToGroupEnd();
    }
}
