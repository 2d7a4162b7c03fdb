package app.mail.detail;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.StringResources_androidKt;

import de.meldalio.mail.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Holds the label of the mail body's "open image" button as one shared static instance, so every
 * composition of the image popup passes the same object and the button can skip.
 */
public final class HtmlAndRichContentSingletons {
    public static final HtmlAndRichContentSingletons Instance = new HtmlAndRichContentSingletons();
    public static Function3 openImageLabel = ComposableLambdaKt.composableLambdaInstance(-1507391620, false, OpenImageLabel.Instance);

    public final Function3 getOpenImageLabel() {
        return openImageLabel;
    }

    // The button's label, in the button's row
    public static final class OpenImageLabel implements Function3 {
        public static final OpenImageLabel Instance = new OpenImageLabel();

        public final void content(Composer composer, int changed) {
            if ((changed & 17) == 16 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1507391620, changed, -1, "app.mail.detail.HtmlAndRichContentSingletons.OpenImageLabel");
            }
            TextKt.Text(StringResources_androidKt.stringResource(R.string.open_image, composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        @Override
        public Object invoke(Object rowScope, Object composer, Object changed) {
            content((Composer) composer, ((Number) changed).intValue());
            return Unit.INSTANCE;
        }
    }
}
