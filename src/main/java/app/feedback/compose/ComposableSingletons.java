/*
 * Supplies the feedback screen's top bar as one composable lambda. The lambda is built once in a
 * static field and handed out by getFeedbackContent. FeedbackIcon draws a TopAppBar titled with
 * the feedbackTitle string, and its invoke casts the generic Function2 arguments to a Composer and
 * an int of change flags before calling content.
 */
package app.feedback.compose;

import app.uicommon.composable.TopAppBarKt;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import androidx.compose.ui.res.StringResources_androidKt;

import app.resources.StringIds;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class ComposableSingletons {
    public static final ComposableSingletons Instance = new ComposableSingletons();
    /**
     * ComposableLambdaKt.instance wraps the shared FeedbackIcon under the same key that content
     * passes to traceEventStart; false marks it as untracked, which fits a lambda that captures
     * nothing.
     */
    public static Function2 feedbackContent = ComposableLambdaKt.instance(-882439243, false, FeedbackIcon.Instance);

    public final Function2 getFeedbackContent() {
        return feedbackContent;
    }

    // Top bar of the feedback screen
    public static final class FeedbackIcon implements Function2 {
        public static final FeedbackIcon Instance = new FeedbackIcon();

        public final void content(Composer composer, int i) {
            // (i & 3) == 2 means bit 0 (forced) is clear and bit 1 reports nothing changed; only
            // then, and while the composer is skipping, is the bar left as it was.
            if ((i & 3) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-882439243, i, -1, "de.meldalio.mail.ui.mail.feedback.compose.ComposableSingletons$FeedbackScreenKt.lambda-1.<anonymous> (FeedbackScreen.kt:72)");
            }
            TopAppBarKt.TopAppBar(StringResources_androidKt.b(StringIds.feedbackTitle, composer, 0), null, null, null, false, null, null, null, false, null, false, null, false, false, null, null, false, composer, 0, 0, 131070);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        @Override
        public Object invoke(Object obj, Object obj2) {
            content((Composer) obj, ((Number) obj2).intValue());
            return Unit.INSTANCE;
        }
    }
}
