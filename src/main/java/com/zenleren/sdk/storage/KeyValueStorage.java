/*
 * Wraps one private SharedPreferences file named by the app id. Its typed getters return fixed
 * defaults for missing keys, and its setters write asynchronously through apply and return this
 * for chaining.
 */
package com.zenleren.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class KeyValueStorage {
    public static final boolean DEFAULT_BOOLEAN = false;
    public static final float DEFAULT_FLOAT = .0f;
    public static final int DEFAULT_INT = 0;
    public static final long DEFAULT_LONG = 0;
    /**
     * Missing strings read as null, which the session code uses to detect that no session is
     * stored.
     */
    public static final String DEFAULT_STRING = null;
    public final static int CONTEXT_MODE = Context.MODE_PRIVATE;
    public SharedPreferences mSharedPreferences;

    /**
     * The file is chosen by app id, so instances created with the same id share their data.
     */
    public KeyValueStorage(Context context, String appId) {
        mSharedPreferences = getSharedPreferences(context, appId);
    }

    private SharedPreferences getSharedPreferences(Context context, String appId) {
        return context.getSharedPreferences(appId, CONTEXT_MODE);
    }

    public Map<String, ?> getAll() {
        return mSharedPreferences.getAll();
    }

    public boolean getBoolean(String key) {
        return mSharedPreferences.getBoolean(key, DEFAULT_BOOLEAN);
    }

    public float getFloat(String key) {
        return mSharedPreferences.getFloat(key, DEFAULT_FLOAT);
    }

    public int getInt(String key) {
        return mSharedPreferences.getInt(key, DEFAULT_INT);
    }

    public long getLong(String key) {
        return mSharedPreferences.getLong(key, DEFAULT_LONG);
    }

    /**
     * Returns null for a missing key. A value stored under the key with another type makes this
     * throw ClassCastException.
     */
    public String getString(String key) {
        return mSharedPreferences.getString(key, DEFAULT_STRING);
    }

    public void remove(String key) {
        // apply updates the in-memory preferences at once and writes to disk later, so a following
        // read already sees the removal.
        mSharedPreferences.edit().remove(key).apply();
    }

    public KeyValueStorage setBoolean(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).apply();
        return this;
    }

    public KeyValueStorage setFloat(String key, float value) {
        mSharedPreferences.edit().putFloat(key, value).apply();
        return this;
    }

    public KeyValueStorage setInt(String key, int value) {
        mSharedPreferences.edit().putInt(key, value).apply();
        return this;
    }

    public KeyValueStorage setLong(String key, long value) {
        mSharedPreferences.edit().putLong(key, value).apply();
        return this;
    }

    /**
     * Passing a null value removes the key, the same as remove.
     */
    public KeyValueStorage setString(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
        return this;
    }
}
