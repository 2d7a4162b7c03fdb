/*
 * Renders the text of StringIds.editDisplayNameTitle as a composable lambda held in one shared
 * INSTANCE, with the same skip and trace pattern as EditDisplayNameCheckboxLambda. Unlike that
 * lambda, it passes no colour directly to h1_2.b; the colour travels inside a TextStyle built from
 * ThemeKt.getDialogTextButtonStyle. j_2.h(j_2.b.a()) fills the tenth argument.
 */
package displayname.compose;

import mail.uicommon.resources.ThemeKt;

import androidx.compose.ui.res.StringResources_androidKt;

import androidx.compose.ui.text.TextStyle;

import Z.h1_2;

import app.resources.StringIds;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import j1.j_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import androidx.compose.ui.graphics.Color;

public final class EditDisplayNameTitleLambda implements Function2 {
    public static final EditDisplayNameTitleLambda INSTANCE = new EditDisplayNameTitleLambda();

    public final void render(Composer $composer, int $changed) {
        // Work runs unless the low two bits of $changed equal 2 and $composer.i() is true; for
        // example, $changed 2 with i() false still renders.
        if (($changed & 3) != 2 || !$composer.i()) {
            if (ComposerKt.isTraceInProgress()) {
                // The key matches the one EditDisplayNameComposables passes to rememberComposableLambda for this
                // lambda.
                ComposerKt.traceEventStart(2012100253, $changed, -1, "com.example.app.ui.mail.settings.account.displayname.compose.ComposableSingletons$EditDisplayNameScreenKt.lambda-1.<anonymous> (EditDisplayNameScreen.kt:192)");
            }
            String title = StringResources_androidKt.b(StringIds.editDisplayNameTitle, $composer, 0);
            // titleState is built by passing the dialog text button style and Color.Companion.i() to TextStyle.c,
            // with every other argument zero or null apart from the trailing mask.
            TextStyle titleState = TextStyle.c(ThemeKt.getDialogTextButtonStyle($composer, 0), Color.Companion.i(), 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777214, null);
            // titleState goes in as the seventeenth argument and is rebuilt on every render, since
            // nothing keeps it between calls.
            h1_2.b(title, null, 0L, 0L, null, null, null, 0L, null, j_2.h(j_2.b.a()), 0L, 0, false, 0, 0, null, titleState, $composer, 0, 0, 65022);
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
        // A non-Number second argument throws ClassCastException, and Unit is returned to satisfy
        // Function2.
        render((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
