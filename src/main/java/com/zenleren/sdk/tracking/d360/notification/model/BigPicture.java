package com.zenleren.sdk.tracking.d360.notification.model;

import android.graphics.Bitmap;

/**
 * Data model object for {@link Notification}'s expanded/big picture. Includes big image's Bitmap itself as well as image's preview
 * (<i>large notification icon</i>) and the picture URL;
 */
public class BigPicture {
    /**
     * Nothing is styled unless this bitmap is non-null. The builder checks it before using any
     * other field.
     */
    public Bitmap mBigPictureBitmap;
    /**
     * When set, replaces the LargeIcon bitmap as the collapsed large icon.
     */
    public Bitmap mLargeIconPreview;

    /**
     * Applied as the expanded title only when non-empty.
     */
    public String mContentTitle;
    public String mPictureUrl;
    /**
     * A non-empty value also becomes the collapsed content text, in place of the body. A null or
     * empty value lets the body serve as the expanded summary.
     */
    public String mSummaryText;

    /**
     * Getter for the big image {@link Bitmap}
     *
     * @return {@link Bitmap} big image
     */
    public Bitmap getBigPictureBitmap() {
        return mBigPictureBitmap;
    }

    /**
     * Getter for the big picture content title
     *
     * @return {@link String} big picture content title
     */
    public String getContentTitle() {
        return mContentTitle;
    }

    /**
     * Getter for the picture preview (aka <i>large notification icon</i>) {@link Bitmap}
     *
     * @return {@link Bitmap} picture preview
     */
    public Bitmap getLargeIconPreview() {
        return mLargeIconPreview;
    }

    /**
     * Getter for the big picture URL
     *
     * @return {@link String} big picture URL
     */
    public String getPictureUrl() {
        return mPictureUrl;
    }

    /**
     * Getter for the big picture summary text
     *
     * @return {@link String} big picture summary text
     */
    public String getSummaryText() {
        return mSummaryText;
    }

    /**
     * Setter for the big image {@link Bitmap}
     *
     * @param bigPictureBitmap big picture object
     *
     * @return {@link BigPicture}
     */
    public BigPicture setBigPictureBitmap(Bitmap bigPictureBitmap) {
        this.mBigPictureBitmap = bigPictureBitmap;

        // Setters return this so calls can be chained.
        return this;
    }

    /**
     * Setter for the big picture content title
     *
     * @param contentTitle big picture content title
     *
     * @return {@link BigPicture}
     */
    public BigPicture setContentTitle(String contentTitle) {
        this.mContentTitle = contentTitle;

        return this;
    }

    /**
     * Setter for the picture preview (aka <i>large notification icon</i>) {@link Bitmap}
     *
     * @param largeIconPreview big picture preview
     *
     * @return {@link BigPicture}
     */
    public BigPicture setLargeIconPreview(Bitmap largeIconPreview) {
        this.mLargeIconPreview = largeIconPreview;

        return this;
    }

    /**
     * Setter for the big picture URL
     *
     * @param pictureUrl big picture URL
     *
     * @return {@link BigPicture}
     */
    public BigPicture setPictureUrl(String pictureUrl) {
        this.mPictureUrl = pictureUrl;

        return this;
    }

    /**
     * Setter for the big picture summary text
     *
     * @param summaryText big picture summary text
     *
     * @return {@link BigPicture}
     */
    public BigPicture setSummaryText(String summaryText) {
        this.mSummaryText = summaryText;

        return this;
    }
}
