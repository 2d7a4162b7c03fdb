package com.zenleren.sdk.tracking.d360.notification.model;

import android.graphics.Bitmap;

/**
 * Data model object for {@link Notification}'s collapsed/small picture. Includes the <i>large notification icon</i>'s
 * {@link android.graphics.Bitmap} itself as well as its URL;
 */
public class LargeIcon {
    /**
     * Shown as the collapsed large icon unless a BigPicture preview replaces it. When both exist,
     * it is also the icon shown while the picture is expanded.
     */
    public Bitmap mLargeIcon;

    public String mLargeIconUrl;

    /**
     * Getter for the large notification icon {@link Bitmap}
     *
     * @return {@link Bitmap} picture preview
     */
    public Bitmap getLargeIcon() {
        return mLargeIcon;
    }

    /**
     * Getter for the large image's url
     *
     * @return {@link String} large image's url
     */
    public String getLargeIconUrl() {
        return mLargeIconUrl;
    }

    /**
     * Setter for the big picture preview (aka <i>large notification icon</i>) {@link Bitmap}
     *
     * @param largeIcon big picture preview
     *
     * @return {@link LargeIcon}
     */
    public LargeIcon setLargeIcon(Bitmap largeIcon) {
        this.mLargeIcon = largeIcon;

        return this;
    }

    /**
     * Setter for the large image's url
     *
     * @param largeIconUrl large notification icon
     *
     * @return {@link LargeIcon}
     */
    public LargeIcon setLargeIconUrl(String largeIconUrl) {
        this.mLargeIconUrl = largeIconUrl;

        return this;
    }
}
