package de.meldalio.mail.tracking.apteligent;

import android.util.Log;

/**
 * Reports handled exceptions and leaves breadcrumbs for crash analysis. No crash reporting
 * service is bound: both go to the Android log.
 */
public final class ApteligentManager {

    private static final String TAG = ApteligentManager.class.getSimpleName();

    /**
     * Reports an exception that the caller caught and handled.
     */
    public static void logHandledException(Throwable throwable) {
        Log.w(TAG, "Handled exception", throwable);
    }

    /**
     * Leaves a breadcrumb: a short note on what the user did last.
     */
    public static void leaveBreadcrumb(String breadcrumb) {
        Log.d(TAG, String.valueOf(breadcrumb));
    }

    private ApteligentManager() {
    }
}
