/*
 * Footer body for the donut chart: it takes the chart data but emits no UI, doing only the skip
 * check and the optional trace markers.
 */
package app.uicommon.composable;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class DonutChartFooterContent implements Function3<DonutChartData, Composer, Integer, Unit> {
        public static final DonutChartFooterContent INSTANCE = new DonutChartFooterContent();

        public DonutChartFooterContent() {
        }

        @Override
        public Unit invoke(DonutChartData donutChartData, Composer composer, Integer num) {
            content(donutChartData, composer, num.intValue());
            return Unit.INSTANCE;
        }

        public final void content(DonutChartData it, Composer composer, int i) {
            // Mask 17 covers bit 0 and the slot at bits 4–6; the data argument's own slot is not
            // checked because the body never reads it. A value of 16 with a skipping composer
            // means skip.
            if ((i & 17) == 16 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(553115917, i, -1, "com.example.mail.uicommon.composable.ComposableSingletons$DonutChartKt.lambda-2.<anonymous> (DonutChart.kt:186)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
}
