package com.zenleren.sdk.tracking.d360.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.zenleren.sdk.D360NotificationDecorator;
import com.zenleren.sdk.tracking.d360.notification.builder.NotificationBuilder;
import com.zenleren.sdk.tracking.d360.notification.model.Notification;
import com.zenleren.sdk.tracking.d360.notification.parser.BigPictureParser;
import com.zenleren.sdk.tracking.d360.notification.parser.DataParser;
import com.zenleren.sdk.tracking.d360.notification.parser.LargeIconParser;
import com.zenleren.sdk.tracking.d360.notification.parser.NotificationParser;
import com.zenleren.sdk.utils.D360Logger;

import org.json.JSONObject;

/**
 * Helper to easily parse, build and display notification
 */
public class NotificationController {
    public static final String TAG = NotificationController.class.getSimpleName();

    public D360NotificationDecorator mCustomNotificationDecorator;

    public NotificationBuilder mNotificationBuilder;
    public NotificationParser mNotificationParser;
    public DataParser mDataParser;
    public BigPictureParser mBigPictureParser;
    public LargeIconParser mLargeIconParser;

    /**
     * Base constructor
     */
    public NotificationController() {
        mNotificationParser = new NotificationParser();
        mDataParser = new DataParser();
        mBigPictureParser = new BigPictureParser();
        mLargeIconParser = new LargeIconParser();

        mNotificationBuilder = new NotificationBuilder();
    }

    /**
     * Factory method to parse a {@link JSONObject} and return a {@link Notification}
     *
     * @param notificationData {@link JSONObject} with notification data
     * @param context          {@link Context} used while parsing e.g. to access system data
     *
     * @return {@link Notification} object
     *
     * @throws NotificationException raised when validation fails
     */
    public Notification create(JSONObject notificationData, Context context) throws NotificationException {
        // The parser builds the base notification and may throw NotificationException. Picture,
        // icon and data are parsed separately from the same JSON and attached afterwards through
        // the setters, so they overwrite any such values already on the notification.
        Notification notification = mNotificationParser.parse(notificationData, context);

        notification.setBigPicture(mBigPictureParser.parse(notificationData, context));
        notification.setLargeIcon(mLargeIconParser.parse(notificationData, context));
        notification.setData(mDataParser.parse(notificationData));

        return notification;
    }

    /**
     * Default channel ID setter
     *
     * @param defaultNotificationChannelId {@link String} with default notification channel id
     */
    public void setDefaultNotificationChannelId(String defaultNotificationChannelId) {
        mNotificationParser.setDefaultNotificationChannelId(defaultNotificationChannelId);
    }

    /**
     * Allows to set a {@link D360NotificationDecorator} which will decide what a notification looks like
     *
     * @param notificationDecorator {@link D360NotificationDecorator}
     *
     * @return {@link NotificationController}
     */
    public NotificationController setCustomNotificationDecorator(D360NotificationDecorator notificationDecorator) {
        // Passing null removes a decorator set earlier. Returns this so calls can be chained.
        mCustomNotificationDecorator = notificationDecorator;

        return this;
    }

    /**
     * Factory method to build a {@link NotificationCompat.Builder} object based on the provided {@link Notification} and {@link Context}. By
     * default, we attach {@link BigPicture} and {@link LargeIcon} if those exists in the {@link Notification}
     *
     * @param notification {@link Notification} object with all the data
     * @param context      {@link Context} used within build process e.g. to access {@link NotificationManager}
     *
     * @return {@link NotificationCompat.Builder} based on the provided {@link Notification} and {@link Context}
     */
    private NotificationCompat.Builder buildNotification(Notification notification, Context context) {
        // The builder returns null when the notification fails validation, and that result is
        // still handed to the decorator.
        NotificationCompat.Builder builder = mNotificationBuilder.build(notification, context);

        // A decorator may return a different builder, and whatever it returns is what gets posted.
        if (mCustomNotificationDecorator != null) {
            builder = mCustomNotificationDecorator.decorate(builder, notification);
        }

        return builder;
    }

    /**
     * Helper to show notification based on the provided {@link Notification} and {@link Context}. Uses {@link #buildNotification(Notification,
     * Context)}
     * for building {@link android.app.Notification} before displaying
     *
     * @param notification {@link Notification} object with all the data
     * @param context      {@link Context} used for building within build process
     */
    public void showNotification(Notification notification, Context context) {
        NotificationCompat.Builder builder = buildNotification(notification, context);

        // getSystemService can return null. Nothing is shown then and no error is reported.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null && builder != null) {
            try {
                // Posting again with the same id replaces the visible notification.
                // dismissNotification cancels by this same id.
                notificationManager.notify(notification.getId(), builder.build());
            } catch (IllegalArgumentException exception) {
                D360Logger.e("Unable to display notification! Message: " + exception.getMessage());
                exception.printStackTrace();
            }
        }
    }

    /**
     * Helper to hide notification with specified id
     *
     * @param context {@link Context} used with {@link Context#getSystemService(String)}
     * @param id      notification id to dismiss
     */
    public static void dismissNotification(Context context, int id) {
        // Ids of zero or below are never cancelled here, although showNotification posts them. A
        // notification posted with such an id is not removed by this method.
        if (id > 0) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {
                notificationManager.cancel(id);
            }
        }
    }
}
