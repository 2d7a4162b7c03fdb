/*
 * Stores string settings in the app-private SharedPreferences file "tpns.settings"; reading a
 * missing key saves its default, so later reads return that same value, which keeps getGUID
 * stable.
 */
package de.meldalio.mail.emma.services.push.receive.tpnsmodel;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class TpnsUtil {

    public static String getGUID(Context context) {
        // A new UUID is built on every call, but only the first one is stored; later calls return
        // the stored one and discard the new one.
        return getSetting(context, "guid", UUID.randomUUID().toString());
    }

    /**
     * Returns the stored value for the key; stores and returns the default value if none exists yet.
     */
    public static String getSetting(Context context, String key, String defaultValue) {
        SharedPreferences appSettings = context.getSharedPreferences("tpns.settings", 0);
        if (appSettings.contains(key)) {
            return appSettings.getString(key, (String) null);
        }
        setSetting(context, key, defaultValue);

        return defaultValue;
    }

    public static void setSetting(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences("tpns.settings", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
