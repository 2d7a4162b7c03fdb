package com.zenleren.sdk.tracking.d360.push;

import android.content.Context;

import com.zenleren.sdk.tracking.d360.notification.model.Notification;

/**
 * Lets another part of the SDK take over a received push: drop its notification, or handle its
 * tap.
 */
public interface PushCallbackInterface {

    boolean dismissAction(Notification notification, String pushId);

    void onPushNotificationTapped(Context context, String pushId);
}
