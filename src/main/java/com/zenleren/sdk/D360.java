package com.zenleren.sdk;

import android.app.Activity;

import com.zenleren.sdk.core.SdkCore;
import com.zenleren.sdk.services.appactivity.AppActivityWatcher;
import com.zenleren.sdk.utils.D360Logger;

/**
 * The SDK's entry point for the app: the public services and the activity life-cycle hooks.
 */
public class D360 {

    public static final D360PushService sPushService = new D360PushService();
    public static final D360UrlService sUrlService = new D360UrlService();

    public static D360PushService push() {
        return sPushService;
    }

    public static D360UrlService urls() {
        return sUrlService;
    }

    /** Tells the SDK that an activity of the app came to the foreground. */
    public static void onResume(Activity activity) {
        AppActivityWatcher watcher = getAppActivityWatcher("onResume");
        if (watcher != null) {
            watcher.onResume(activity);
        }
    }

    /** Tells the SDK that an activity of the app was stopped. */
    public static void onStop(Activity activity) {
        AppActivityWatcher watcher = getAppActivityWatcher("onStop");
        if (watcher != null) {
            watcher.onStop(activity);
        }
    }

    private static AppActivityWatcher getAppActivityWatcher(String caller) {
        if (!SdkCore.getInstance().isInitialized()) {
            D360Logger.e("[D360#" + caller + "()] Couldn't call " + caller + " before SDK initialisation.");
            return null;
        }
        return (AppActivityWatcher) SdkCore.getInstance().getService("AppActivityWatcher");
    }
}
