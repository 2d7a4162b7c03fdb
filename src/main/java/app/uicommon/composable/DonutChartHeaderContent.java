/*
 * Header body for the donut chart: it draws the SearchIcons.Search painter, tinted from the
 * current MaterialTheme color scheme and sized by a modifier chain. Its string argument is only
 * null-checked, so the output does not depend on it.
 */
package app.uicommon.composable;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.unit.Dp;

import app.ui.modifiers.ModifiersKt;
import app.uicommon.icons.SearchIcons;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class DonutChartHeaderContent implements Function3<String, Composer, Integer, Unit> {
        public static final DonutChartHeaderContent INSTANCE = new DonutChartHeaderContent();

        public DonutChartHeaderContent() {
        }

        @Override
        public Unit invoke(String str, Composer composer, Integer num) {
            content(str, composer, num.intValue());
            return Unit.INSTANCE;
        }

        public final void content(String it, Composer composer, int i) {
            Intrinsics.checkNotNullParameter(it, "it");
            // Skips on 16 under mask 17: bit 0 is clear and the slot at bits 4–6 reports same. The
            // string's own slot is not consulted.
            if ((i & 17) == 16 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1209519518, i, -1, "com.example.mail.uicommon.composable.ComposableSingletons$DonutChartKt.lambda-1.<anonymous> (DonutChart.kt:117)");
            }
            // The chain starts from Modifier.Companion, passes through SizeKt.f and PaddingKt.k
            // with Dp.l(2), then ModifiersKt.scaleWithFontSize with Dp.l(20). Flags 54 mark its
            // first two arguments as static.
            Modifier modifier = ModifiersKt.scaleWithFontSize(PaddingKt.k(SizeKt.f(Modifier.Companion, 0.0F, 1, null), Dp.l(2), 0.0F, 2, null), Dp.l(20), null, composer, 54, 2);
            // Flag 48 marks the null second argument as static; default mask 0 means every
            // argument is passed explicitly.
            IconKt.a(PainterResources_androidKt.painterResource(SearchIcons.Search, composer, 0), null, modifier, MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).x(), composer, 48, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
}
