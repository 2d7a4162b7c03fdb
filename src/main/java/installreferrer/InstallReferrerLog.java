/*
 * Logging helpers for install-referrer setup. Warnings are written only when the tag is loggable
 * at WARN. The two AndFinish variants log under the fixed tag InstallReferrerClient, then pass the
 * response code to the listener's onGetAppsReferrerSetupFinished.
 */
package installreferrer;

import android.util.Log;

import referrer.ReferrerListener;

public final class InstallReferrerLog {
    /**
     * Every method is static, so this instance holds no state.
     */
    public static final InstallReferrerLog instance = new InstallReferrerLog();

    public static final void logWarning(String tag, String strMess) {
        if (Log.isLoggable(tag, Log.WARN)) {
            Log.w(tag, strMess);
        }
    }

    public static final void logWarnAndFinish(String strMess, int responseCode, ReferrerListener stateListener) {
        logWarning("InstallReferrerClient", strMess);
        // The listener is notified whether or not the warning passed the loggable check.
        stateListener.onGetAppsReferrerSetupFinished(responseCode);
    }

    public static final void logVerbose(String tag, String strMess) {
        // Only the loggable check remains; no verbose output is written.
        Log.isLoggable(tag, Log.VERBOSE);
    }

    public static final void logVerboseAndFinish(String strMess, int responseCode, ReferrerListener stateListener) {
        logVerbose("InstallReferrerClient", strMess);
        stateListener.onGetAppsReferrerSetupFinished(responseCode);
    }
}
