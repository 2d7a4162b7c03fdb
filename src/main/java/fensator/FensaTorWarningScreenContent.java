/*
 * A top-bar block handed to a single-pane layout. When the composer invokes it, it draws a top app
 * bar showing the stored title with the back action. If no back action is set, it draws a bar with
 * a default title string instead.
 */
package fensator;

import app.uicommon.composable.TopAppBarKt;

import androidx.compose.ui.res.StringResources_androidKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.resources.StringIds;

/**
 * Implements Function2 so an instance can be passed to rememberComposableLambda as the lambda
 * body.
 */
public final class FensaTorWarningScreenContent implements Function2 {
    /**
     * When this is null, the bar shows the default title with no back action, and the title field
     * goes unused.
     */
    public final Function0<Unit> onBackClick;
    public final String title;

    public FensaTorWarningScreenContent(Function0<Unit> onBackClick, String title) {
        this.onBackClick = onBackClick;
        this.title = title;
    }

    /**
     * Unboxes the composer and the flag number, then draws.
     */
    @Override
    public Object invoke(Object composer, Object changed) {
        content((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void content(Composer composer, int changed) {
        // Draws unless changed & 3 equals 2 and the composer is skipping. Changed 2 with a
        // skipping composer keeps the prior bar; changed 0 always draws.
        if ((changed & 3) != 2 || !composer.isSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(877994417, changed, -1, "de.meldalio.mail.ui.mail.fensator.compose.FensaTorWarningScreen.<anonymous>.<anonymous> (FensaTorWarningScreen.kt:29)");
            }
            Function0<Unit> backClick = this.onBackClick;
            // The group encloses only the conditional bar, so the slot layout lines up whether or
            // not that call ran.
            composer.startReplaceableGroup(1649319895);
            // Stays null when there is no back action, which selects the fallback bar below.
            Unit unit = null;
            if (backClick != null) {
                TopAppBarKt.TopAppBar(this.title, null, null, backClick, false, null, null, null, false, null, false, null, false, false, null, null, false, composer, 0, 0, 131062);
                unit = Unit.INSTANCE;
            }
            composer.endReplaceableGroup();
            // Without a back action the bar falls back to the default title.
            if (unit == null) {
                TopAppBarKt.TopAppBar(StringResources_androidKt.stringResource(StringIds.defaultScreenTitle, composer, 0), null, null, null, false, null, null, null, false, null, false, null, false, false, null, null, false, composer, 0, 0, 131070);
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        // Skip path: the bar from the previous pass is reused.
        composer.skipToGroupEnd();
    }
}
