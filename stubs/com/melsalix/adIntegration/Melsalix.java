// Stand-in for the Melsalix ad SDK's entry class Melsalix (com.melsalix.adIntegration): keeps the application name and developer flag, writes its log lines to logcat and sends nothing.
package com.melsalix.adIntegration;

import android.util.Log;

public final class Melsalix {
    private static final String TAG = "Melsalix";

    /** When set, ad views show their debug overlay. */
    public static boolean developerModeEnabled = false;

    private static String applicationName;

    private Melsalix() {
    }

    public static void setApplicationName(String name) {
        applicationName = name;
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logError(Throwable error) {
        Log.e(TAG, "ad error", error);
    }
}
