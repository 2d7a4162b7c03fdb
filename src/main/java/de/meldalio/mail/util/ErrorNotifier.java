package de.meldalio.mail.util;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

/**
 * Shows an error text of a screen: as a snackbar on the screen's view, or as a toast when the
 * screen has no view. Nothing is shown once the activity is gone or the fragment is detached.
 */
public final class ErrorNotifier {

    private ErrorNotifier() {
    }

    public static void showError(Activity activity, View view, boolean isAdded, String screenName, int messageResId) {
        if (isAdded) {
            showError(activity, view, screenName, messageResId);
        }
    }

    public static void showError(Activity activity, View view, String screenName, int messageResId) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String message = activity.getString(messageResId);
        if (view != null) {
            EmmaSnackbarFactory.showSnackbar(activity, view, message, EmmaSnackbarFactory.DEFAULT_DURATION_IN_SECONDS);
        } else {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }
}
