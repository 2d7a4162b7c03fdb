package com.zenleren.sdk.services.appactivity;

/**
 * Told when the app comes to the foreground, goes to the background, or shows another activity.
 */
public interface AppStateCallback {

    void onAppOpened(boolean isNewSession);

    void onAppClosed();

    void onActivityChange(String activityName);
}
