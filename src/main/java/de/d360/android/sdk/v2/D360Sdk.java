package de.d360.android.sdk.v2;

import android.app.Activity;
import android.content.Intent;

import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.sdk.Version;
import de.d360.android.sdk.v2.sdk.deeplink.Deeplink;
import de.d360.android.sdk.v2.storage.D360SharedPreferences;

import java.util.HashMap;

/**
 * The SDK's public face: the ids the CRM gave, the SDK version, whether an overlay shows, and the
 * activity lifecycle calls that let the SDK track whether the app is visible.
 */
public class D360Sdk {

    private D360Sdk() {
    }

    public static String getVersion() {
        return Version.getSdkVersion();
    }

    public static String getAppInstanceId() {
        D360SharedPreferences prefs = D360SdkCore.getD360SharedPreferences();
        return prefs != null ? prefs.getAppInstanceId() : null;
    }

    public static String getDeviceId() {
        D360SharedPreferences prefs = D360SdkCore.getD360SharedPreferences();
        return prefs != null ? prefs.getDeviceId() : null;
    }

    public static String getPersonId() {
        D360SharedPreferences prefs = D360SdkCore.getD360SharedPreferences();
        return prefs != null ? prefs.getPersonId() : null;
    }

    /**
     * True while the overlay activity is shown.
     */
    public static boolean isOverlayVisible() {
        return D360SdkCore.ovlInstance != null;
    }

    /**
     * An activity came to the foreground. The first one runs a deeplink of its launch intent.
     */
    public static void onResume(Activity activity) {
        if (!D360SdkCore.isSdkStarted()) {
            return;
        }
        D360SdkCore.getApplicationStateService().onActivityResume(activity);
        Deeplink deeplink = (Deeplink) D360SdkCore.getService(Deeplink.class.getName());
        if (deeplink != null && activity != null) {
            deeplink.setLaunchIntent(activity.getIntent());
            deeplink.execute();
        }
    }

    public static void onStop(Activity activity) {
        if (D360SdkCore.isSdkStarted()) {
            D360SdkCore.getApplicationStateService().onActivityStop(activity);
        }
    }

    public static void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        if (D360SdkCore.isSdkStarted()) {
            D360SdkCore.getApplicationStateService().onActivityFocusChanged(activity, hasFocus);
        }
    }

    /**
     * The activity was started again with a new intent: it becomes the activity's intent and the
     * app counts as visible.
     */
    public static void onNewIntent(Activity activity, Intent intent) {
        if (activity != null) {
            activity.setIntent(intent);
        }
        if (D360SdkCore.isSdkStarted()) {
            D360SdkCore.getApplicationStateService().onSetIntent();
        }
    }

    /**
     * Options of the banner ads.
     */
    public static class Ads {

        private static final HashMap<String, String> options = new HashMap<String, String>();

        /**
         * The option's value, or null when it was not given.
         */
        public static String getOption(String name) {
            synchronized (options) {
                return options.get(name);
            }
        }

        /**
         * Names of the banner placeholder options.
         */
        public static class Placeholder {
            public static final String BANNER_PLACEHOLDER_WIDTH_PX = "banner.placeholder.width.px";
            public static final String BANNER_PLACEHOLDER_HEIGHT_PX = "banner.placeholder.height.px";
        }
    }
}
