package com.zenleren.sdk.tracking.d360.inapp;

import android.app.Activity;

import com.zenleren.sdk.D360InAppMessage;
import com.zenleren.sdk.D360InAppService;

/**
 * Told about each in-app message the SDK is about to show, shows, fails to show or dismisses.
 */
public interface InAppDelegate {

    Activity getActivityToDisplayInAppMessage(D360InAppMessage inAppMessage);

    void beforeDisplayInAppMessage(D360InAppMessage inAppMessage);

    void onInAppMessageOpened(D360InAppMessage inAppMessage);

    void onInAppMessageError(D360InAppMessage inAppMessage, String description);

    void onInAppMessageDismissed(D360InAppMessage inAppMessage, D360InAppService.DismissReason dismissReason);

    D360InAppService.DisplayChoice shouldDisplayInAppMessage(D360InAppMessage inAppMessage);

    boolean shouldDismissInAppMessage(D360InAppMessage inAppMessage);
}
