/*
 * Forwards activity lifecycle events to the SDK once registered with the Application. On start, an
 * intent with the VIEW action and a data URI is reported as an opened deep link. On resume,
 * D360.onResume runs and then any intent extras go to push payload handling. On stop, D360.onStop
 * runs, and the remaining callbacks do nothing.
 */
package com.zenleren.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zenleren.sdk.utils.D360Logger;

public class D360ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public static final String LOG_PREFIX = "D360ActivityLifecycleCallbacks";

    // Activity life cycle methods

    @Override
    public void onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            // The action is null-checked first because String.contentEquals throws on a null
            // argument.
            if (intent.getAction() != null && Intent.ACTION_VIEW.contentEquals(intent.getAction())) {
                Uri data = intent.getData();
                if (data != null) {
                    // we opened the app because of a deep link
                    D360.urls().reportDeepLinkOpened(data.toString());
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        D360Logger.i("[D360ActivityLifecycleCallbacks] Activity resumed: " + activity.getClass().getName());
        D360.onResume(activity);

        // getIntent is read on every resume, not only the first, so the same launch extras reach
        // handlePushPayload each time this activity comes back to the foreground.
        Intent intent = activity.getIntent();
        if (intent != null) {
            Bundle data = intent.getExtras();
            if (null != data) {
                D360.push().handlePushPayload(data, "Activity.getIntent");
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        D360Logger.i("[D360ActivityLifecycleCallbacks] Activity stopped: " + activity.getClass().getName());
        D360.onStop(activity);
    }

    // empty methods

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    @Override
    public void onActivityPaused(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityDestroyed(Activity activity) { }
}
