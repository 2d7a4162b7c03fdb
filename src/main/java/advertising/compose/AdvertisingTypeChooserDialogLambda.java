/*
 * Draws the text of the save button in the advertising type chooser dialog as a two-argument
 * lambda. The text comes from the advertising_type_preferences_save string resource. Its style is
 * a copy of the theme's dialog text-button style in which only the colour, taken from
 * Color.Companion.i(), is replaced.
 */
package advertising.compose;

import androidx.compose.ui.Modifier;
import mail.uicommon.resources.ThemeKt;

import androidx.compose.ui.res.StringResources_androidKt;

import androidx.compose.ui.text.TextStyle;

import Z.h1_2;

import androidx.compose.ui.platform.i_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import j1.j_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import mail.R;

import androidx.compose.ui.graphics.Color;

public final class AdvertisingTypeChooserDialogLambda implements Function2 {
    public static final AdvertisingTypeChooserDialogLambda INSTANCE = new AdvertisingTypeChooserDialogLambda();

    public final void invoke(Composer composer, int i) {
        // (i & 3) == 2 means bit 0 is clear and bit 1 is set. Together with composer.i() being
        // true, this runs composer.J() and draws nothing, so i = 2 can take this path and i = 3
        // always draws.
        if ((i & 3) == 2 && composer.i()) {
            composer.J();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-988716345, i, -1,
                    "com.example.mailapp.ui.mail.advertising.compose.ComposableSingletons$AdvertisingTypeChooserDialogKt.lambda-1.<anonymous> (AdvertisingTypeChooserDialog.kt:188)");
        }
        String saveText = StringResources_androidKt.b(R.string.advertising_type_preferences_save, composer, 0);
        // Mask 16777214 (0xFFFFFE) leaves only bit 0 clear, so only the Color.Companion.i() color overrides
        // the style from d_2.k.
        TextStyle textStyle = TextStyle.c(ThemeKt.getDialogTextButtonStyle(composer, 0), Color.Companion.i(), 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null,
                null, 0, 0, 0L, null, null, null, 0, 0, null, 16777214, null);
        int textAlign = j_2.b.a();
        // The modifier carries the fixed string advertising_type_preferences_save_button_text
        // through i_2.a. textStyle is passed as the style argument, and textAlign is passed only
        // after wrapping by j_2.h.
        h1_2.b(saveText, i_2.a(Modifier.Companion, "advertising_type_preferences_save_button_text"), 0L, 0L, null,
                null, null, 0L, null, j_2.h(textAlign), 0L, 0, false, 0, 0, null, textStyle, composer, 48, 0, 65020);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    /**
     * Unboxes the generic arguments; the second must be a Number, or the cast fails.
     */
    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
