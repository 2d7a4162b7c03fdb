package com.zenleren.sdk;

import android.app.Activity;

/**
 * The app's side of in-app messages: where and whether to show them, and what became of them.
 */
public interface D360InAppServiceDelegate {

    Activity getActivityToDisplayInAppMessage(D360InAppMessage inAppMessage);

    void beforeDisplayInAppMessage(D360InAppMessage inAppMessage);

    void afterDisplayInAppMessage(D360InAppMessage inAppMessage);

    void onInAppMessageDisplayFail(D360InAppMessage inAppMessage, String description);

    void onInAppMessageDismissed(D360InAppMessage inAppMessage, D360InAppService.DismissReason dismissReason);

    D360InAppService.DisplayChoice shouldDisplayInAppMessage(D360InAppMessage inAppMessage);

    boolean shouldDismissInAppMessage(D360InAppMessage inAppMessage);
}
