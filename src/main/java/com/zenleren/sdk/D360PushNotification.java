package com.zenleren.sdk;

import android.app.PendingIntent;

import org.json.JSONObject;

/**
 * A push notification as the app sees it.
 */
public interface D360PushNotification {

    int getBadge();

    String getBody();

    String getChannelId();

    int getIconResourceId();

    int getId();

    JSONObject getPayload();

    PendingIntent getPendingIntent();

    long getTimeout();

    String getTitle();
}
