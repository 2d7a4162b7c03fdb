package com.zenleren.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Helper for getting application build specific information
 */
public class ApplicationUtil {

    public final Context mContext;
    public final PackageManager mPackageManager;
    public ApplicationInfo mAppInfo;

    /**
     * @param context Initializes the necessary objects for extracting the data about application build
     */
    public ApplicationUtil(Context context) {
        mContext = context;
        mPackageManager = mContext.getPackageManager();

        try {
            // GET_META_DATA is required for metaData to be filled. Without it, every icon lookup
            // returns 0.
            mAppInfo = mPackageManager.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException error) {
            // mAppInfo stays null here, and the getters that check it fall back to 0 or null.
            D360Logger.e("[ApplicationUtil] " + error.getMessage());
        }
    }

    /**
     * @param name Extracts the specified meta data from the application
     * @return Returns the meta data value as an integer, 0 otherwise
     */
    private int getMetaData(String name) {
        // Bundle.getInt yields 0 for a missing key or a non-int value, so 0 means "not
        // configured".
        return (mAppInfo != null && mAppInfo.metaData != null) ? mAppInfo.metaData.getInt(name) : 0;
    }

    /**
     * Returns the application name
     */
    public String getApplicationLabel() {
        if (mPackageManager.getApplicationLabel(mAppInfo) != null) {
            return mPackageManager.getApplicationLabel(mAppInfo).toString();
        } else {
            return (mAppInfo != null && mAppInfo.nonLocalizedLabel != null) ? mAppInfo.nonLocalizedLabel.toString() : null;
        }
    }

    public int getDefaultIconIdentifier() {
        final String PUSH_NOTIFICATION_ICON_KEY = "com.zenleren.sdk.notification_icon";
        final String FIREBASE_ICON_KEY = "com.google.firebase.messaging.default_notification_icon";
        int identifier = getMetaData(PUSH_NOTIFICATION_ICON_KEY);

        // The SDK's own key wins. The Firebase default icon key is read only when the SDK key is
        // missing or not positive.
        return (identifier < 1) ? getMetaData(FIREBASE_ICON_KEY) : identifier;
    }

    public int getIconIdentifier(String iconResourcePath) {
        if (iconResourcePath == null) {
            return 0;
        }

        // Expects a bare drawable name without folder or extension. Returns 0 when no such
        // drawable exists.
        return mContext.getResources().getIdentifier(iconResourcePath, "drawable", mContext.getPackageName());
    }

    public int getLauncherIconIdentifier() {
        return (mAppInfo != null) ? mAppInfo.icon : 0;
    }
}
