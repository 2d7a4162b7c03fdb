/*
 * Captures device state for event batches. Builder.build queries locale, time zone, build info,
 * connection type, advertising id, notification state, battery, display and carrier through helper
 * utilities. It fills a new Device through private chained setters. toJson then writes those
 * values under fixed keys. The constructor and setters are private, so Builder is the only way to
 * create a Device.
 */
package com.zenleren.sdk.tracking.d360.event.model;

import android.content.Context;
import android.os.Build;

import com.zenleren.sdk.storage.KeyValueStorage;
import com.zenleren.sdk.utils.AdidInfo;
import com.zenleren.sdk.utils.BatteryUtil;
import com.zenleren.sdk.utils.CarrierUtil;
import com.zenleren.sdk.utils.ConnectionInfo;
import com.zenleren.sdk.utils.DisplayUtil;
import com.zenleren.sdk.utils.NotificationsUtil;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class Device {
    public String mLocale;
    public String mTimeZone;
    public String mManufacturer;
    public String mPhoneModel;
    public String mOsVersion;
    public String mOsName;
    public String mNetworkConnectionType;
    public String mAdId;
    /**
     * Boxed, so it can hold null. Android's JSONObject drops a key whose value is null, so
     * ifa_tracking_enabled is then missing from toJson's output.
     */
    public Boolean mAdIdTrackingEnabled;
    /**
     * Holds the byte returned by NotificationsUtil.areNotificationsEnabled. toJson writes it as a
     * number.
     */
    public byte mNotificationTypes;
    public boolean mNotificationRegistered;
    /**
     * Holds the int returned by BatteryUtil.isCharging, not a boolean, and is sent as that number.
     */
    public int mIsBatteryCharging;
    /**
     * Holds the string returned by BatteryUtil.getBatteryLevel.
     */
    public String mBatteryLevel;
    public int mScreenWidth;
    public int mScreenHeight;
    public String mOrientation;
    public String mCarrierCountry;
    public String mCarrierName;

    /**
     * Reads nothing until build, so each build call takes a fresh snapshot of the device's current
     * state.
     */
    public static class Builder {

        public final Context mContext;
        /**
         * Optional. Without it, build never sets mNotificationRegistered, so the flag keeps its
         * default of false.
         */
        public KeyValueStorage mKeyValueStorage;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder(Context context, KeyValueStorage keyValueStorage) {
            this(context);
            mKeyValueStorage = keyValueStorage;
        }

        /**
         * Runs every query on the calling thread, and each query needs a usable mContext.
         */
        public Device build() {
            String language = Locale.getDefault().getLanguage();
            String country = Locale.getDefault().getCountry();

            // A missing part becomes an empty string, so the locale always keeps the
            // language_country shape. For example, "en" and "US" give "en_US".
            if (language == null || language.isEmpty()) {
                language = "";
            }

            if (country == null || country.isEmpty()) {
                country = "";
            }

            String locale = language + "_" + country;
            // The battery, display and carrier helpers are created anew for each build, from the
            // same context.
            BatteryUtil batteryUtil = new BatteryUtil(mContext);
            DisplayUtil displayUtil = new DisplayUtil(mContext);
            CarrierUtil carrierUtil = new CarrierUtil(mContext);
            Device device = new Device();

            device.
                setLocale(locale).
                setTimeZone(TimeZone.getDefault().getID()).
                setManufacturer(Build.MANUFACTURER).
                setNetworkConnectionType(
                    ConnectionInfo.getCurrentStatus(mContext).toLowerCase()).
                setOsName("Android").
                setOsVersion(Build.VERSION.RELEASE).
                setPhoneModel(Build.MODEL).
                setAdId(AdidInfo.getId(mContext)).
                setAdIdTrackingEnabled(AdidInfo.isTrackingEnabled(mContext)).
                setNotificationTypes(NotificationsUtil.areNotificationsEnabled(mContext)).
                setBatteryLevel(batteryUtil.getBatteryLevel()).
                setIsBatteryCharging(batteryUtil.isCharging()).
                setScreenWidth(displayUtil.getWidth()).
                setScreenHeight(displayUtil.getHeight()).
                setOrientation(displayUtil.getOrientation()).
                setCarrierCountry(carrierUtil.getCountry()).
                setCarrierName(carrierUtil.getName());

            // Registered means a string is stored under the PushToken key. A missing value leaves
            // the flag false.
            if (null != mKeyValueStorage) {
                device.setNotificationRegistered(mKeyValueStorage.getString("PushToken") != null);
            }

            return device;
        }
    }

    /**
     * Writes each field under short fixed keys; for example, w and h are the screen width and
     * height. A field whose value is null is left out by JSONObject.put.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("locale", getLocale());
        jsonObject.put("time_zone", getTimeZone());
        jsonObject.put("manufacturer", getManufacturer());
        jsonObject.put("model", getPhoneModel());
        jsonObject.put("os_version", getOsVersion());
        jsonObject.put("os_name", getOsName());
        jsonObject.put("network_connection_type", getNetworkConnectionType());
        jsonObject.put("ifa", getAdId());
        jsonObject.put("ifa_tracking_enabled", getAdIdTrackingEnabled());
        jsonObject.put("notification_registered", isNotificationRegistered());
        jsonObject.put("notification_types", getNotificationTypes());
        jsonObject.put("battery_charging", getIsBatteryCharging());
        jsonObject.put("battery_level", getBatteryLevel());
        jsonObject.put("w", getScreenWidth());
        jsonObject.put("h", getScreenHeight());
        jsonObject.put("orientation", getOrientation());

        // Unlike the other string fields, an empty carrier value is left out rather than written
        // as an empty string.
        if (getCarrierCountry() != null && !getCarrierCountry().isEmpty()) {
            jsonObject.put("carrier_country", getCarrierCountry());
        }

        if (getCarrierName() != null && !getCarrierName().isEmpty()) {
            jsonObject.put("carrier_name", getCarrierName());
        }

        return jsonObject;
    }

    private Device() {
    }

    private String getLocale() {
        return mLocale;
    }

    /**
     * Like every setter here, it returns this so that build can chain the calls.
     */
    private Device setLocale(String locale) {
        mLocale = locale;

        return this;
    }

    private String getTimeZone() {
        return mTimeZone;
    }

    private Device setTimeZone(String timeZone) {
        mTimeZone = timeZone;

        return this;
    }

    private String getManufacturer() {
        return mManufacturer;
    }

    private Device setManufacturer(String manufacturer) {
        mManufacturer = manufacturer;

        return this;
    }

    private String getPhoneModel() {
        return mPhoneModel;
    }

    private Device setPhoneModel(String phoneModel) {
        mPhoneModel = phoneModel;

        return this;
    }

    private String getOsVersion() {
        return mOsVersion;
    }

    private Device setOsVersion(String osVersion) {
        mOsVersion = osVersion;

        return this;
    }

    private String getOsName() {
        return mOsName;
    }

    private Device setOsName(String osName) {
        mOsName = osName;

        return this;
    }

    private String getNetworkConnectionType() {
        return mNetworkConnectionType;
    }

    private Device setNetworkConnectionType(String networkConnectionType) {
        mNetworkConnectionType = networkConnectionType;

        return this;
    }

    private String getAdId() {
        return mAdId;
    }

    private Device setAdId(String adId) {
        mAdId = adId;

        return this;
    }

    private Boolean getAdIdTrackingEnabled() {
        return mAdIdTrackingEnabled;
    }

    private Device setAdIdTrackingEnabled(Boolean adIdTrackingEnabled) {
        mAdIdTrackingEnabled = adIdTrackingEnabled;

        return this;
    }

    private byte getNotificationTypes() {
        return mNotificationTypes;
    }

    private Device setNotificationTypes(byte notificationTypes) {
        mNotificationTypes = notificationTypes;

        return this;
    }

    private boolean isNotificationRegistered() {
        return mNotificationRegistered;
    }

    private Device setNotificationRegistered(boolean notificationRegistered) {
        mNotificationRegistered = notificationRegistered;

        return this;
    }

    private int getIsBatteryCharging() {
        return mIsBatteryCharging;
    }

    private Device setIsBatteryCharging(int isBatteryCharging) {
        mIsBatteryCharging = isBatteryCharging;

        return this;
    }

    private String getBatteryLevel() {
        return mBatteryLevel;
    }

    private Device setBatteryLevel(String batteryLevel) {
        mBatteryLevel = batteryLevel;

        return this;
    }

    private int getScreenWidth() {
        return mScreenWidth;
    }

    private Device setScreenWidth(int screenWidth) {
        mScreenWidth = screenWidth;

        return this;
    }

    private int getScreenHeight() {
        return mScreenHeight;
    }

    private Device setScreenHeight(int screenHeight) {
        mScreenHeight = screenHeight;

        return this;
    }

    private String getOrientation() {
        return mOrientation;
    }

    private Device setOrientation(String orientation) {
        mOrientation = orientation;

        return this;
    }

    private String getCarrierCountry() {
        return mCarrierCountry;
    }

    private Device setCarrierCountry(String carrierCountry) {
        mCarrierCountry = carrierCountry;

        return this;
    }

    private String getCarrierName() {
        return mCarrierName;
    }

    private Device setCarrierName(String carrierName) {
        mCarrierName = carrierName;

        return this;
    }
}
