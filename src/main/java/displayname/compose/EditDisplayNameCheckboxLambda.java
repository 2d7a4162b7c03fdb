/*
 * Renders the text of StringIds.editDisplayNameCheckbox as a composable lambda held in one shared
 * INSTANCE. invoke unpacks the untyped arguments and calls render. render reads the text through
 * StringResources_androidKt.b and hands it to h1_2.b. Trace events wrap that work only while
 * tracing is in progress.
 */
package displayname.compose;

import mail.uicommon.resources.ThemeKt;

import androidx.compose.ui.res.StringResources_androidKt;

import Z.h1_2;

import app.resources.StringIds;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import androidx.compose.ui.graphics.Color;

public final class EditDisplayNameCheckboxLambda implements Function2 {
    public static final EditDisplayNameCheckboxLambda INSTANCE = new EditDisplayNameCheckboxLambda();

    public final void render(Composer $composer, int $changed) {
        // Work runs unless the low two bits of $changed equal 2 and $composer.i() is true:
        // $changed 2 with i() true reaches J(), while $changed 0, 1 or 3 always renders.
        if (($changed & 3) != 2 || !$composer.i()) {
            if (ComposerKt.isTraceInProgress()) {
                // The key equals the one EditDisplayNameComposables passes for lambda$1786695519.
                ComposerKt.traceEventStart(1786695519, $changed, -1, "com.example.app.ui.mail.settings.account.displayname.compose.ComposableSingletons$EditDisplayNameScreenKt.lambda-2.<anonymous> (EditDisplayNameScreen.kt:254)");
            }
            String checkBoxText = StringResources_androidKt.b(StringIds.editDisplayNameCheckbox, $composer, 0);
            // The third argument depends on the theme: Color.Companion.i() when dark theme is enabled,
            // otherwise Color.Companion.d(). It is read again on every render.
            h1_2.b(checkBoxText, null, ThemeKt.isDarkThemeEnabled($composer, 0) ? Color.Companion.i() : Color.Companion.d(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 0, 0, 131066);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        $composer.J();
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // A non-Composer first argument or a non-Number second argument fails its cast with
        // ClassCastException, and a null second argument fails on intValue.
        render((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
