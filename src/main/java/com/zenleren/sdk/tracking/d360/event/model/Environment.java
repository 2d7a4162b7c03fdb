/*
 * Describes the app and the SDK for an event batch. Builder.build takes the package name, the
 * version name and the version code from PackageManager. It adds the SDK version, the app id from
 * the tracking options and the instance id from AppInstanceIdHelper. toJson writes these values
 * under fixed keys. Unlike Device, the setters here are public, so an Environment can still be
 * changed after build.
 */
package com.zenleren.sdk.tracking.d360.event.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zenleren.sdk.core.Version;
import com.zenleren.sdk.tracking.TrackingAdapterOptions;
import com.zenleren.sdk.tracking.d360.AppInstanceIdHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class Environment {

    public String mSdkVersion;
    public String mAppVersion;
    public String mAppStoreId;
    public String mAppId;
    public String mAppInstanceId;
    public int mAppBuild;

    /**
     * The context and the instance-id helper must be non-null when build runs, because build calls
     * them without checks. The options may be null.
     */
    public static class Builder {

        public Context mContext;
        public TrackingAdapterOptions mTrackingAdapterOptions;
        public AppInstanceIdHelper mAppInstanceIdHelper;

        public Builder(Context context, TrackingAdapterOptions trackingAdapterOptions,
            AppInstanceIdHelper appInstanceIdHelper) {
            mContext = context;
            mTrackingAdapterOptions = trackingAdapterOptions;
            mAppInstanceIdHelper = appInstanceIdHelper;
        }

        /**
         * Returns null when PackageManager does not know this package name, after printing the
         * stack trace.
         */
        private PackageInfo getPackageInfo(Context context) {
            PackageInfo packageInfo = null;

            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            return packageInfo;
        }

        /**
         * Looks up the package info twice, once for the null check and once for the value. If the
         * package is not found, the build number is 0.
         */
        private int obtainAppBuild(Context context) {
            return getPackageInfo(context) != null ? getPackageInfo(context).versionCode : 0;
        }

        /**
         * If the package is not found, the version name is empty.
         */
        private String obtainAppVersion(Context context) {
            return getPackageInfo(context) != null ? getPackageInfo(context).versionName : "";
        }

        private String obtainSdkVersion() {
            return Version.get();
        }

        public Environment build() {

            // appId stays null unless the options, the SDK options and the app id are all present.
            // A null app id then leaves app_id out of toJson.
            String appId = null;
            if (null != mTrackingAdapterOptions
                && null != mTrackingAdapterOptions.getSdkOptions()
                && null != mTrackingAdapterOptions.getSdkOptions().getAppId()) {
                appId = mTrackingAdapterOptions.getSdkOptions().getAppId();
            }

            Environment environment = new Environment();
            // The app store id is the package name of the context.
            environment
                .setAppStoreId(mContext.getPackageName())
                .setAppId(appId)
                .setAppInstanceId(mAppInstanceIdHelper.getAppInstanceId())
                .setAppVersion(obtainAppVersion(mContext))
                .setAppBuild(obtainAppBuild(mContext))
                .setSdkVersion(obtainSdkVersion());

            return environment;
        }
    }

    /**
     * app_build is written as an int. A value of 0 means the package info could not be loaded.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("sdk_version", getSdkVersion());
        jsonObject.put("app_version", getAppVersion());
        jsonObject.put("app_build", getAppBuild());
        jsonObject.put("app_store_id", getAppStoreId());
        jsonObject.put("app_id", getAppId());
        jsonObject.put("app_instance_id", getAppInstanceId());

        return jsonObject;
    }

    public String getSdkVersion() {
        return mSdkVersion;
    }


    public Environment setSdkVersion(String sdkVersion) {
        mSdkVersion = sdkVersion;

        return this;
    }

    public String getAppVersion() {
        return mAppVersion;
    }


    public Environment setAppVersion(String appVersion) {
        mAppVersion = appVersion;

        return this;
    }

    public String getAppStoreId() {
        return mAppStoreId;
    }


    public Environment setAppStoreId(String appStoreId) {
        mAppStoreId = appStoreId;

        return this;
    }

    public String getAppId() {
        return mAppId;
    }


    public Environment setAppId(String appId) {
        mAppId = appId;

        return this;
    }

    public String getAppInstanceId() {
        return mAppInstanceId;
    }


    public Environment setAppInstanceId(String appInstanceId) {
        mAppInstanceId = appInstanceId;

        return this;
    }

    public int getAppBuild() {
        return mAppBuild;
    }


    public Environment setAppBuild(int appBuild) {
        mAppBuild = appBuild;

        return this;
    }
}
