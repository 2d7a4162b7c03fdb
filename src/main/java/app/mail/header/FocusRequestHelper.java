package app.mail.header;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.ui.focus.FocusRequester;
import timber.log.Timber;

public abstract class FocusRequestHelper {

    /**
     * Calls f() on the focus manager. An IllegalStateException from f() goes to Timber.e instead
     * of being rethrown.
     */
    public static final void requestFocusSafely(final FocusRequester focusManager) {
        Intrinsics.checkNotNullParameter(focusManager, "<this>");
        try {
            focusManager.f();
        } catch (IllegalStateException e) {
            Timber.e(e);
        }
    }
}
