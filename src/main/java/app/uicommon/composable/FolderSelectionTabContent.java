/*
 * A composable body with no inputs that emits no UI; it only runs the skip check and the optional
 * trace markers.
 */
package app.uicommon.composable;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FolderSelectionTabContent implements Function2<Composer, Integer, Unit> {
        public static final FolderSelectionTabContent INSTANCE = new FolderSelectionTabContent();

        public FolderSelectionTabContent() {
        }

        @Override
        public Unit invoke(Composer composer, Integer num) {
            content(composer, num.intValue());
            return Unit.INSTANCE;
        }

        public final void content(Composer composer, int i) {
            // With no parameters, mask 3 checks bit 0 and the lowest slot bit. A value of 2 means
            // not forced and unchanged, so a skipping composer jumps to the group end.
            if ((i & 3) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(915045870, i, -1, "com.example.mail.uicommon.composable.ComposableSingletons$FolderSelectionTabControlKt.lambda-1.<anonymous> (FolderSelectionTabControl.kt:51)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
}
