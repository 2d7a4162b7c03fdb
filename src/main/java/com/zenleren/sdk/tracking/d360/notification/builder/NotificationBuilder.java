/*
 * Converts a parsed Notification model into a NotificationCompat.Builder ready for display, or
 * returns null when the validator rejects it. The public build method sets the basic fields, then
 * attaches a launch PendingIntent only when the model carries a data payload, then layers the
 * large icon and the big picture on top. Each private helper changes and returns the same builder
 * it was given. Because every setStyle call replaces the previous style, the order matters: the
 * big text style is set first and may be overwritten by a big picture style, which
 * addBigPicturePreview can overwrite again.
 */
package com.zenleren.sdk.tracking.d360.notification.builder;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.zenleren.sdk.tracking.d360.notification.builder.validator.NotificationValidator;
import com.zenleren.sdk.tracking.d360.notification.model.BigPicture;
import com.zenleren.sdk.tracking.d360.notification.model.Data;
import com.zenleren.sdk.tracking.d360.notification.model.LargeIcon;
import com.zenleren.sdk.tracking.d360.notification.model.Notification;
import com.zenleren.sdk.utils.D360Logger;

/**
 * Helper to build {@link NotificationCompat.Builder} based on the provided {@link Notification}
 */
public class NotificationBuilder {
    public static final String TAG = NotificationBuilder.class.getSimpleName();

    /**
     * Consulted first in build; a rejected notification makes build return null, so callers must
     * handle a null builder.
     */
    public NotificationValidator mNotificationValidator;

    /**
     * Base constructor. Sets the {@link NotificationValidator}
     */
    public NotificationBuilder() {
        mNotificationValidator = new NotificationValidator();
    }

    /**
     * Uses the summary text, when non-empty, both as the expanded caption and as the collapsed
     * content text, replacing the body set earlier in build.
     */
    private NotificationCompat.Builder addBigPicture(Notification notification, NotificationCompat.Builder builder) {
        BigPicture bigPicture = notification.getBigPicture();

        if (bigPicture != null) {
            D360Logger.d("[" + TAG + "#addBigPicture()] " + "Adding a big picture to a notification");

            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();

            if (bigPicture.getBigPictureBitmap() != null) {
                bigPictureStyle.bigPicture(bigPicture.getBigPictureBitmap());
            }

            if (bigPicture.getContentTitle() != null && !bigPicture.getContentTitle().isEmpty()) {
                bigPictureStyle.setBigContentTitle(bigPicture.getContentTitle());
            }

            if (bigPicture.getSummaryText() != null && !bigPicture.getSummaryText().isEmpty()) {
                bigPictureStyle.setSummaryText(bigPicture.getSummaryText());
                builder.setContentText(bigPicture.getSummaryText());

                D360Logger.d("[" + TAG + "#addBigPicture()] " + "BigPicture.summaryText used as notification's body");
            } else {
                // Without a summary the caption falls back to the notification body, which may be
                // null.
                bigPictureStyle.setSummaryText(notification.getBody());

                D360Logger.d("[" + TAG + "#addBigPicture()] " + "No summary text for big picture. Using default Notification.body as notification's" +
                        " body");
            }

            // Replaces the BigTextStyle that build attached when the body was non-empty.
            builder.setStyle(bigPictureStyle);
        }

        return builder;
    }

    /**
     * Shows the preview bitmap as the collapsed large icon, overriding any icon set by
     * addLargeIcon. When a LargeIcon bitmap also exists, a new style replaces the one from
     * addBigPicture, so the content title set there is not carried over.
     */
    private NotificationCompat.Builder addBigPicturePreview(Notification notification, NotificationCompat.Builder builder) {
        LargeIcon largeIcon = notification.getLargeIcon();
        BigPicture bigPicture = notification.getBigPicture();

        if (bigPicture != null && bigPicture.getLargeIconPreview() != null) {
            builder.setLargeIcon(bigPicture.getLargeIconPreview());

            if (largeIcon != null && largeIcon.getLargeIcon() != null) {
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();

                // In the expanded view the LargeIcon bitmap is shown instead of the preview.
                bigPictureStyle.bigLargeIcon(largeIcon.getLargeIcon()); // when the large notification icon is extended
                bigPictureStyle.bigPicture(bigPicture.getBigPictureBitmap());

                // Passed as stored, possibly null, with no fallback to the body as in
                // addBigPicture.
                bigPictureStyle.setSummaryText(bigPicture.getSummaryText());

                builder.setStyle(bigPictureStyle);
            }
        }

        return builder;
    }

    /**
     * Method used to attach {@link NotificationCompat.BigTextStyle} in order to display full content of the notification text
     *
     * @param notification {@link Notification} with notification's data
     * @param builder      {@link NotificationCompat.Builder} which will be used as a base while creating {@link NotificationCompat.Builder}
     *
     * @return {@link NotificationCompat.Builder} with attached {@link NotificationCompat.BigTextStyle}
     */
    private NotificationCompat.Builder addBigTextStyle(Notification notification, NotificationCompat.Builder builder) {
        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle(builder);

        bigStyle.bigText(notification.getBody());
        builder.setStyle(bigStyle);

        return builder;
    }

    /**
     * The caller only invokes this when the LargeIcon bitmap is non-null, so the bitmap itself is
     * not rechecked here.
     */
    private NotificationCompat.Builder addLargeIcon(Notification notification, NotificationCompat.Builder builder) {
        LargeIcon largeIcon = notification.getLargeIcon();

        if (largeIcon != null) {
            D360Logger.d("[" + TAG + "#addLargeIcon()] Adding large icon to a notification");

            builder.setLargeIcon(largeIcon.getLargeIcon());
        }

        return builder;
    }

    /**
     * Prefers the package's own launcher intent; if none is found, builds a MAIN intent with the
     * HOME category limited to this package, so the result is never null.
     */
    private Intent getAppLaunchIntent(Context context) {
        Intent intent = null;

        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();

        if (packageManager != null) {
            D360Logger.d("[" + TAG + "#getAppLaunchIntent()] " + "Attaching default launch intent from PackageManager to a notification");

            intent = packageManager.getLaunchIntentForPackage(packageName);
        }

        if (intent == null) {
            D360Logger.d("[" + TAG + "#getAppLaunchIntent()] " + "Launch intent not attached. Creating one manually");

            intent = new Intent(Intent.ACTION_MAIN);

            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setPackage(packageName);
        }

        return intent;
    }

    /**
     * Returns null unless the notification has a non-null data JSON object, in which case the tap
     * opens the app with no content intent otherwise.
     */
    private PendingIntent getPendingIntent(Context context, Notification notification) {
        PendingIntent pendingIntent = null;
        Intent appLaunchIntent = getAppLaunchIntent(context);

        if (appLaunchIntent != null) {
            Data data = notification.getData();

            if (data != null && data.getData() != null) {
                // The payload travels as a string extra under the key "d360" and must be parsed
                // back from a string by the receiving activity.
                appLaunchIntent.putExtra("d360", notification.getData().getData().toString());
                // Together these start the activity in a new task and clear any existing task for
                // it.
                appLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                // The notification id is the request code, so different ids give distinct
                // PendingIntents; FLAG_CANCEL_CURRENT drops an earlier one with the same id so the
                // new extras take effect.
                pendingIntent = PendingIntent.getActivity(context, notification.getId(), appLaunchIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            }
        }

        return pendingIntent;
    }

    /**
     * Factory method used to create a {@link NotificationCompat.Builder} with:
     * - notification's title
     * - notification's body
     * - notification's small icon
     * - notification's timeout (if it was specified)
     * - {@link PendingIntent} with launch activity
     * - notification's channel id if it exists
     * - detailed content via {@link NotificationCompat.BigTextStyle}
     *
     * @param notification {@link Notification} on which the builder will be based on
     * @param context      {@link Context} to which we attach default app launch intents
     *
     * @return {@link NotificationCompat.Builder}, based on the provided {@link Notification} object
     */
    public NotificationCompat.Builder build(Notification notification, Context context) {
        // Validation happens before any builder is created, so an invalid model never touches the
        // Context.
        if (!mNotificationValidator.validate(notification)) {
            D360Logger.d("[" + TAG + "#build()] " + "Invalid notification: " + notification);

            return null;
        }

        D360Logger.d("[" + TAG + "#build()] " + "Building a notification");

        NotificationCompat.Builder builder;

        // The channel constructor is used only on Android O or later with a non-null channel id;
        // otherwise the single-argument constructor is used and no channel is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notification.getChannelId() != null) {
            D360Logger.d("[" + TAG + "#build()] " + "Using notification channel: " + notification.getChannelId());

            builder = new NotificationCompat.Builder(context, notification.getChannelId());
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        if (notification.getTitle() != null) {
            builder.setContentTitle(notification.getTitle());
        }

        // An empty body sets neither content text nor the big text style.
        if (notification.getBody() != null && !notification.getBody().isEmpty()) {
            builder.setContentText(notification.getBody());

            builder = addBigTextStyle(notification, builder);
        }

        // A resource id of 0 or below is skipped, leaving no small icon on the builder.
        if (notification.getSmallIcon() > 0) {
            builder.setSmallIcon(notification.getSmallIcon());
        }

        // Timeout is in milliseconds; 0 or a negative value means the notification does not
        // expire.
        if (notification.getTimeout() > 0) {
            builder.setTimeoutAfter(notification.getTimeout());
        }

        // Any value from 0 up is applied, and the model defaults to 0, so setNumber(0) is applied
        // unless a negative badge is set.
        if (notification.getBadge() > -1) {
            builder.setNumber(notification.getBadge());
        }

        PendingIntent pendingIntent = getPendingIntent(context, notification);

        if (pendingIntent != null) {
            // Stored back on the model so its getPendingIntent returns the same intent the
            // notification uses; this mutates the caller's object.
            notification.setPendingIntent(pendingIntent);
            builder.setContentIntent(pendingIntent);
        }

        // Dismisses the notification when the user taps it.
        builder.setAutoCancel(true);

        LargeIcon largeIcon = notification.getLargeIcon();

        if (largeIcon != null && largeIcon.getLargeIcon() != null) {
            builder = addLargeIcon(notification, builder);
        }

        BigPicture bigPicture = notification.getBigPicture();

        // Both helpers run only when a big picture bitmap exists, and addBigPicturePreview must
        // run second so its icon and style take precedence.
        if (bigPicture != null && bigPicture.getBigPictureBitmap() != null) {
            builder = addBigPicture(notification, builder);
            builder = addBigPicturePreview(notification, builder);
        }

        return builder;
    }
}
