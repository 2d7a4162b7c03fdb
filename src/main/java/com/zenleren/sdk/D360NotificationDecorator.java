package com.zenleren.sdk;

import android.support.v4.app.NotificationCompat;

/**
 * Protocol that decides look and design of the notification.
 */
public interface D360NotificationDecorator {

    /**
     * Implement for modification of look and design of the notification.
     *
     * @param builder Builds notification to be sent.
     * @param pn      Notification.
     */
    NotificationCompat.Builder decorate(NotificationCompat.Builder builder, D360PushNotification pn);
}
