/*
 * Draws the SearchIcons.Clear painter with a null content description, tinted from the current
 * MaterialTheme color scheme; SearchTextFieldComposables wraps it as the leading-icon lambda.
 */
package app.uicommon.composable;

import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.PainterResources_androidKt;

import app.uicommon.icons.SearchIcons;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SearchFieldLeadingIcon implements Function2<Composer, Integer, Unit> {
        public static final SearchFieldLeadingIcon INSTANCE = new SearchFieldLeadingIcon();

        public SearchFieldLeadingIcon() {
        }

        @Override
        public Unit invoke(Composer composer, Integer num) {
            content(composer, num.intValue());
            return Unit.INSTANCE;
        }

        public final void content(Composer composer, int i) {
            // Mask 3 with value 2 means no run is forced and the lowest slot reports same, so a
            // skipping composer jumps past the icon.
            if ((i & 3) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1239207355, i, -1, "com.example.mail.uicommon.composable.ComposableSingletons$SearchTextFieldKt.lambda-1.<anonymous> (SearchTextField.kt:165)");
            }
            // Flag 48 marks the null second argument as static, and default mask 4 (bit 2) leaves
            // the third, null argument at its default.
            IconKt.a(PainterResources_androidKt.painterResource(SearchIcons.Clear, composer, 0), null, null, MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).x(), composer, 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
}
