/*
 * Reads typed values from one SharedPreferences instance, falling back to a caller-given default
 * when a key is absent.
 */
package app.storage;

import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;

public final class PreferenceStore {

    public final SharedPreferences preferences;

    public PreferenceStore(SharedPreferences sharedPreferences) {
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        this.preferences = sharedPreferences;
    }

    public final String getString(String key, String defValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(defValue, "defValue");
        String string = this.preferences.getString(key, defValue);
        // defValue is already checked non-null, so a null here can only come from the preferences
        // themselves; it becomes an IllegalStateException instead of being returned.
        if (string != null) {
            return string;
        }
        throw new IllegalStateException("Default value cannot be null");
    }

    public final int getInt(String key, int defValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        // A value stored under key with another type makes SharedPreferences throw
        // ClassCastException.
        return this.preferences.getInt(key, defValue);
    }

    public final boolean getBoolean(String key, boolean defValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this.preferences.getBoolean(key, defValue);
    }
}
