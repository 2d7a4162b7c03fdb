package com.zenleren.sdk.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationsUtil {

    public static final byte TYPE_DISABLED = 0;
    public static final byte TYPE_ENABLED = 7;

    /**
     * @param context Context for getting the application specific information
     * @return Returns TYPE_ENABLED if notifications are enabled, TYPE_DISABLED otherwise
     */
    public static byte areNotificationsEnabled(Context context) {
        // Reflects only the app-wide notification switch. The result is always one of the two
        // constants above.
        return NotificationManagerCompat.from(context).areNotificationsEnabled() ? TYPE_ENABLED : TYPE_DISABLED;
    }
}
