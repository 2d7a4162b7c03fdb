/*
 * Wraps one private SharedPreferences file behind typed accessors, each stored under a fixed
 * string key, grouped by CRM identifiers, reported hashes, push registration, event packing,
 * business session and referrer data. Callers normally go through getInstance, which lazily builds
 * one shared wrapper from the SDK core's application context, while the public constructor can
 * build further wrappers over the same file. Every setter writes with apply, so the value is
 * visible to reads at once and reaches disk later; only getNextEventsCounter writes with commit.
 * Several keys, such as overlayWaiting or fingerprint, have only a reader in this class.
 */
package de.d360.android.sdk.v2.storage;

import android.content.Context;
import android.content.SharedPreferences;

import de.d360.android.sdk.v2.core.D360SdkCore;

import org.json.JSONObject;

/**
 * The SDK's key-value store: the "D360Preferences" shared preferences, which ExternalStorage,
 * Deeplink and the conflict handlers also read by the same key names. Missing values read as
 * null, 0 or false.
 */
public class D360SharedPreferences {

    /**
     * The file name handed to getSharedPreferences; changing it would point every reader at a new,
     * empty file and lose the stored identifiers.
     */
    public static final String PREFERENCES_NAME = "D360Preferences";

    /**
     * Bound once in the constructor; every accessor reads and writes through this one object.
     */
    private final SharedPreferences mSharedPreferences;

    /**
     * Stays null until a call to getInstance finds an application context, so early callers get
     * null and a later call creates the instance.
     */
    private static D360SharedPreferences sInstance;

    public D360SharedPreferences(Context context) {
        // The context must not be null, or this call throws NullPointerException; MODE_PRIVATE
        // keeps the file readable only by this app.
        mSharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The instance over the application context, made on first use; null while the SDK has no
     * context.
     */
    public static synchronized D360SharedPreferences getInstance() {
        // The check runs under the class lock, so concurrent first calls create a single instance;
        // once set it is never replaced.
        if (sInstance == null && D360SdkCore.getApplicationContext() != null) {
            sInstance = new D360SharedPreferences(D360SdkCore.getApplicationContext());
        }
        return sInstance;
    }

    //
    // plain values
    //

    public boolean contains(String key) {
        return mSharedPreferences.contains(key);
    }

    public void removeKey(String key) {
        // Removal goes through apply like the setters, so contains returns false straight after
        // this call.
        mSharedPreferences.edit().remove(key).apply();
    }

    public String getString(String key) {
        // A key that holds a value of another type makes SharedPreferences throw
        // ClassCastException here rather than return the default.
        return mSharedPreferences.getString(key, null);
    }

    public void setString(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return mSharedPreferences.getInt(key, 0);
    }

    public void setInt(String key, int value) {
        mSharedPreferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return mSharedPreferences.getLong(key, 0L);
    }

    public void setLong(String key, long value) {
        mSharedPreferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Stores the object as its JSON text; null removes the key.
     */
    public void setJSONObject(String key, JSONObject value) {
        // A null object is removed instead of stored, so contains and getString report the key as
        // absent afterwards.
        if (value == null) {
            removeKey(key);
        } else {
            // Kept as plain JSON text; with no matching reader here, callers read it back through
            // getString and parse it themselves.
            setString(key, value.toString());
        }
    }

    //
    // identifiers given by the CRM
    //

    public boolean hasAppInstanceId() {
        return getAppInstanceId() != null;
    }

    public String getAppInstanceId() {
        // The stored key is "installId", not the accessor's name, and other readers of the file
        // must use that key.
        return getString("installId");
    }

    public void setAppInstanceId(String appInstanceId) {
        setString("installId", appInstanceId);
    }

    public String getDeviceId() {
        return getString("deviceId");
    }

    public void setDeviceId(String deviceId) {
        setString("deviceId", deviceId);
    }

    public String getPersonId() {
        return getString("personId");
    }

    public void setPersonId(String personId) {
        setString("personId", personId);
    }

    public boolean hasCustomerName() {
        return getCustomerName() != null;
    }

    public String getCustomerName() {
        return getString("customerName");
    }

    public void setCustomerName(String customerName) {
        setString("customerName", customerName);
    }

    public boolean hasTestId() {
        return getTestId() != null;
    }

    public String getTestId() {
        return getString("testId");
    }

    public void setTestId(String testId) {
        setString("testId", testId);
    }

    public String getCrmRegistrationState() {
        return getString("crmRegistrationState");
    }

    public void setCrmRegistrationState(String state) {
        setString("crmRegistrationState", state);
    }

    public boolean getCanTrackCustomerEvents() {
        return getBoolean("canTrackCustomerEvents");
    }

    //
    // hashes of what was last reported
    //

    public String getDeviceInfoHash() {
        return getString("deviceInfoHash");
    }

    public void setDeviceInfoHash(String hash) {
        setString("deviceInfoHash", hash);
    }

    public void setAppInstanceHash(String hash) {
        setString("appInstanceHash", hash);
    }

    public String getExternalIdentity() {
        return getString("externalIdentity");
    }

    public void setExternalIdentity(String externalIdentity) {
        setString("externalIdentity", externalIdentity);
    }

    public String getExternalPermissions() {
        return getString("externalPermissions");
    }

    public void setExternalPermissions(String externalPermissions) {
        setString("externalPermissions", externalPermissions);
    }

    //
    // push registration
    //

    public boolean hasGcmRegistrationId() {
        return getGcmRegistrationId() != null;
    }

    public String getGcmRegistrationId() {
        return getString("gcmRegistrationId");
    }

    /**
     * Stores the token and returns whether it differs from the stored one.
     */
    public boolean updateGcmRegistrationId(String token) {
        String old = getGcmRegistrationId();
        // Compares against the stored token: stored "a" and token "a" gives false and skips the
        // write; stored "a" and token null gives true, and putString with null removes the key, so
        // hasGcmRegistrationId then turns false.
        boolean changed = (token == null) ? old != null : !token.equals(old);
        if (changed) {
            setString("gcmRegistrationId", token);
        }
        return changed;
    }

    public boolean hasGcmRegistrationTime() {
        // Checks the key itself rather than the value, since getLong reads a missing key as 0 and
        // a stored 0 would look the same.
        return contains("gcmRegistrationTime");
    }

    public long getGcmRegistrationTime() {
        return getLong("gcmRegistrationTime");
    }

    public void setGcmRegistrationTime(long time) {
        setLong("gcmRegistrationTime", time);
    }

    //
    // events
    //

    public int getEventsCounter() {
        return getInt("eventsCounter");
    }

    /**
     * Increases the stored events counter and returns the new value.
     */
    public synchronized int getNextEventsCounter() {
        // The method lock serialises increments on this instance; with 4 stored, the call writes
        // and returns 5, and on an empty file the first call returns 1.
        int next = getEventsCounter() + 1;
        // commit writes to disk before returning, so the new counter survives a process end
        // directly after this call; its boolean result is not checked.
        mSharedPreferences.edit().putInt("eventsCounter", next).commit();
        return next;
    }

    public boolean isEventsPackEnabled() {
        return getBoolean("eventsPackEnabled");
    }

    public void setEventsPackEnabled(boolean enabled) {
        setBoolean("eventsPackEnabled", enabled);
    }

    public int getEventsPackSize() {
        return getInt("eventsPackSize");
    }

    public void setEventsPackSize(int size) {
        setInt("eventsPackSize", size);
    }

    public int getEventsPackTimeout() {
        return getInt("eventsPackTimeout");
    }

    public void setEventsPackTimeout(int timeoutSeconds) {
        // The value is taken as seconds, as the parameter name says; an unset key reads as 0.
        setInt("eventsPackTimeout", timeoutSeconds);
    }

    public String getEventsPackForcedEventsNames() {
        return getString("eventsPackForcedEventsNames");
    }

    public void setEventsPackForcedEventsNames(String names) {
        setString("eventsPackForcedEventsNames", names);
    }

    //
    // business session
    //

    public long getSessionSecondInterval() {
        return getLong("sessionSecondInterval");
    }

    public void setSessionSecondInterval(long interval) {
        setLong("sessionSecondInterval", interval);
    }

    public long getSessionStartTimestamp() {
        return getLong("sessionStartTimestamp");
    }

    public void setSessionStartTimestamp(long timestamp) {
        setLong("sessionStartTimestamp", timestamp);
    }

    public long getSessionEndTimestamp() {
        return getLong("sessionEndTimestamp");
    }

    public void setSessionEndTimestamp(long timestamp) {
        setLong("sessionEndTimestamp", timestamp);
    }

    public int getSessionCounter() {
        return getInt("sessionCounter");
    }

    public void setSessionCounter(int counter) {
        setInt("sessionCounter", counter);
    }

    public String getSessionEventsNames() {
        return getString("sessionEventsNames");
    }

    public void setSessionEventsNames(String names) {
        setString("sessionEventsNames", names);
    }

    //
    // overlays, deeplinks and install referrer
    //

    public boolean getOverlayWaiting() {
        return getBoolean("overlayWaiting");
    }

    public String getOverlayId() {
        return getString("overlayId");
    }

    public String getDeeplink() {
        return getString("deeplink");
    }

    public void setDeeplink(String deeplink) {
        setString("deeplink", deeplink);
    }

    public boolean hasPlayStoreReferrer() {
        return getPlayStoreReferrer() != null;
    }

    public String getPlayStoreReferrer() {
        return getString("playStoreReferrer");
    }

    public boolean getInstallReferrerEventQueued() {
        return getBoolean("installReferrerEventQueued");
    }

    public void setInstallReferrerEventQueued(boolean queued) {
        setBoolean("installReferrerEventQueued", queued);
    }

    public long getInstallReferrerEventQueuedTimestamp() {
        return getLong("installReferrerEventQueuedTimestamp");
    }

    public void setInstallReferrerEventQueuedTimestamp(long timestamp) {
        setLong("installReferrerEventQueuedTimestamp", timestamp);
    }

    public String getInstallReferrerStore() {
        return getString("installReferrerStore");
    }

    public String getFingerprint() {
        return getString("fingerprint");
    }
}
