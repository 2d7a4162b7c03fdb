/*
 * Content of the continue-to-app button on the welcome screen: a single text in the dialog
 * text-button style, colored from the MaterialTheme color scheme. The Object-typed invoke unboxes
 * its arguments and forwards them to the typed invoke, which draws the text directly.
 */
package app.tour.welcome;

import mail.uicommon.resources.ThemeKt;

import androidx.compose.ui.res.StringResources_androidKt;

import androidx.compose.ui.text.TextStyle;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;

import androidx.compose.foundation.layout.s_2;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.i_2;

import app.resources.StringIds;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import style.AttachmentStatus;

import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WelcomeTitleLambda implements Function2 {
    public static final WelcomeTitleLambda INSTANCE = new WelcomeTitleLambda();

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        String welcomeTitle;
        // Same early exit as the sibling lambdas: (i & 3) == 2 with composer.i() true calls only
        // J().
        if ((i & 3) == 2 && composer.i()) {
            composer.J();
            return;
        }
        if (ComposerKt.H()) {
            ComposerKt.Q(-646193874, i, -1, "de.meldalio.mail.ui.mail.syneren.compose.welcome.ComposableSingletons$WelcomeScreenKt.lambda-1.<anonymous> (WelcomeScreen.kt:192)");
        }
        // Despite the class name, the text comes from StringIds.welcomeContinueToApp, and the tag
        // below names the continue-to-app button.
        welcomeTitle = StringResources_androidKt.stringResource(StringIds.welcomeContinueToApp, composer, 0);
        TextStyle dialogTextButtonStyle = ThemeKt.getDialogTextButtonStyle(composer, 0);
        // The color is MaterialTheme.INSTANCE.getColorScheme(...).x(); every other TextStyle.c
        // argument matches WelcomeStartButtonLambda.
        TextStyle c = TextStyle.c(dialogTextButtonStyle, MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).x(), 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777214, null);
        AttachmentStatus.Companion companion = AttachmentStatus.Companion;
        int a = companion.defaultValue();
        // Unlike the start button, no row or node is built here, so the text is the only content.
        TextKt.b(welcomeTitle, i_2.a(s_2.i(Modifier.Companion, Dp.l(0)), "welcome_continue_to_app_button_text"), 0L, 0L, null, null, null, 0L, null, AttachmentStatus.box(a), 0L, 0, false, 0, 0, null, c, composer, 48, 0, 65020);
        if (ComposerKt.H()) {
            ComposerKt.P();
        }
    }
}
