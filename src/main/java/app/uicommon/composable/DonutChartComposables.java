/*
 * Holds the donut chart's two reusable composable lambdas as shared instances built once at class
 * load: a header that draws a search icon and a footer that emits no UI.
 */
package app.uicommon.composable;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function3;

public final class DonutChartComposables {
    public static final DonutChartComposables INSTANCE = new DonutChartComposables();
    /**
     * Tracking is off (false) because the wrapped bodies capture no values that could change.
     */
    public static Function3 headerContent = ComposableLambdaKt.composableLambdaInstance(1209519518, false, DonutChartHeaderContent.INSTANCE);
    public static Function3 footerContent = ComposableLambdaKt.composableLambdaInstance(553115917, false, DonutChartFooterContent.INSTANCE);

    public final Function3 getHeaderContent() {
        return headerContent;
    }

    public final Function3 getFooterContent() {
        return footerContent;
    }
}
