package com.zenleren.sdk.tracking.d360.notification.model;

import android.app.PendingIntent;

import com.zenleren.sdk.D360PushNotification;

import org.json.JSONObject;

/**
 * Data model of the notification. Both incoming and outgoing, although for outgoing {@link NotificationBuilder#build(Notification,
 * Context)} should be used. Currently we support:
 * <br>
 * <ul>
 * <li>Id</li>
 * <li>Title</li>
 * <li>Body</li>
 * <li>Small icon</li>
 * <li>{@link NotificationChannel} ID</li>
 * <li>App launch intent</li>
 * <li>App launch intent</li>
 * <li>Badge number</li>
 * <li>Data</li>
 * <li>successfully created payload</li>
 * </ul>
 */
public class Notification implements D360PushNotification {
    public BigPicture mBigPicture;
    public LargeIcon mLargeIcon;
    public Data mData;
    /**
     * Null until NotificationBuilder.build creates one. It stays null when there is no Data with a
     * JSON object.
     */
    public PendingIntent mPendingIntent;

    public String mBody;
    public String mChannelId;
    public String mTitle;

    /**
     * Defaults to 0, which the builder shows as setNumber(0). A negative value skips the badge.
     */
    public int mBadge;
    /**
     * Used as the posting id, the cancel id and the pending intent request code.
     * dismissNotification ignores values of zero or below.
     */
    public int mId;
    /**
     * Android resource id, applied by the builder only when positive.
     */
    public int mSmallIcon;

    public boolean mInbox;

    /**
     * Milliseconds, applied only when greater than 0.
     */
    public long mTimeout;

    /**
     * Base constructor
     */
    public Notification() {
        mBadge = 0;
        mInbox = false;
    }

    /**
     * See {@link D360PushNotification#getBadge()}
     */
    @Override
    public int getBadge() {
        return mBadge;
    }

    /**
     * Get a {@link BigPicture} object which hold big picture data
     *
     * @return {@link BigPicture}
     */
    public BigPicture getBigPicture() {
        return mBigPicture;
    }

    /**
     * See {@link D360PushNotification#getBody()}
     */
    @Override
    public String getBody() {
        return mBody;
    }

    /**
     * See {@link D360PushNotification#getChannelId()}
     */
    @Override
    public String getChannelId() {
        return mChannelId;
    }

    /**
     * Get {@link Data} for the notification
     *
     * @return {@link Data} with notification's data
     */
    public Data getData() {
        return mData;
    }

    /**
     * See {@link D360PushNotification#getIconResourceId()}
     */
    @Override
    public int getIconResourceId() {
        // Returns the same value as getSmallIcon.
        return getSmallIcon();
    }

    /**
     * See {@link D360PushNotification#getId()}
     */
    @Override
    public int getId() {
        return mId;
    }

    /**
     * Get {@link LargeIcon} object
     *
     * @return {@link LargeIcon} object
     */
    public LargeIcon getLargeIcon() {
        return mLargeIcon;
    }

    /**
     * See {@link D360PushNotification#getPayload()}
     */
    @Override
    public JSONObject getPayload() {
        // Null when no Data is attached or when Data holds no object.
        JSONObject payload = null;

        if (mData != null) {
            payload = mData.getData();
        }

        return payload;
    }

    /**
     * See {@link D360PushNotification#getPendingIntent()}
     */
    @Override
    public PendingIntent getPendingIntent() {
        return mPendingIntent;
    }

    /**
     * Get small icon's resource id
     *
     * @return small icon's resource adress
     */
    public int getSmallIcon() {
        return mSmallIcon;
    }

    /**
     * See {@link D360PushNotification#getTimeout()}
     */
    @Override
    public long getTimeout() {
        return mTimeout;
    }

    /**
     * See {@link D360PushNotification#getTitle()}
     */
    @Override
    public String getTitle() {
        return mTitle;
    }

    /**
     * Get the inbox flag
     *
     * @return true if the notification is flagged as inbox
     */
    public boolean isInbox() {
        return mInbox;
    }

    /**
     * Set the badge number
     *
     * @param badge integer with the badge number
     */
    public Notification setBadge(int badge) {
        mBadge = badge;
        // Setters return this so calls can be chained.
        return this;
    }

    /**
     * Set {@link BigPicture}
     *
     * @param bigPicture {@link BigPicture}
     */
    public Notification setBigPicture(BigPicture bigPicture) {
        mBigPicture = bigPicture;

        return this;
    }

    /**
     * Set notification's body
     *
     * @param body {@link String} with notification's body
     */
    public Notification setBody(String body) {
        mBody = body;
        return this;
    }

    /**
     * Set notification's channel id
     *
     * @param channelId {@link String} with {@link android.app.NotificationChannel} id
     */
    public Notification setChannelId(String channelId) {
        mChannelId = channelId;
        return this;
    }

    /**
     * Set data via {@link Data} model object
     *
     * @param data {@link Data} with notification data (aka notification's <i>data</i> key)
     */
    public Notification setData(Data data) {
        mData = data;

        return this;
    }

    /**
     * Set notification id
     *
     * @param id integer with notification id
     */
    public Notification setId(int id) {
        mId = id;
        return this;
    }

    /**
     * Set the inbox flag
     *
     * @param inbox boolean inbox flag
     */
    public Notification setInbox(boolean inbox) {
        mInbox = inbox;
        return this;
    }

    /**
     * Set {@link LargeIcon}
     *
     * @param largeIcon {@link LargeIcon}
     */
    public Notification setLargeIcon(LargeIcon largeIcon) {
        mLargeIcon = largeIcon;

        return this;
    }

    /**
     * Set {@link PendingIntent}
     *
     * @param pendingIntent {@link PendingIntent}
     */
    public Notification setPendingIntent(PendingIntent pendingIntent) {
        mPendingIntent = pendingIntent;
        return this;
    }

    /**
     * Set small icon's resource id
     *
     * @param smallIcon {@link int} with notification's small icon resource id
     */
    public Notification setSmallIcon(int smallIcon) {
        this.mSmallIcon = smallIcon;

        return this;
    }

    /**
     * Set notification's timeout
     *
     * @param timeout {@link long} with notification's timeout set in milliseconds
     */
    public Notification setTimeout(long timeout) {
        mTimeout = timeout;
        return this;
    }

    /**
     * Set notification's title
     *
     * @param title {@link String} with notification's title
     */
    public Notification setTitle(String title) {
        mTitle = title;
        return this;
    }

    public String toString() {
        // Leaves out data and bitmaps, so logging an invalid notification does not print the
        // payload.
        return Notification.class.getName() + "{" +
                "id=" + mId +
                ", title=" + mTitle +
                ", body=" + mBody +
                ", smallIcon=" + mSmallIcon +
                ", channelId=" + mChannelId +
                ", badge=" + mBadge +
                ", timeout=" + mTimeout +
                ", isInbox=" + String.valueOf(mInbox) +
                "}";
    }
}
