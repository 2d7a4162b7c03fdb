package mail.telekom.de.spica.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class TpnsUtil {

    /**
     * Gets the guid.
     * @param context the context
     * @return the guid
     */
    public static String getGUID(Context context) {
        // A new UUID is generated on every call but is stored only when no "guid" exists yet.
        // Later calls return the stored value, so the id stays the same until the preferences are
        // cleared.
        return getSetting(context, "guid", UUID.randomUUID().toString());
    }

    /**
     * Gets the setting.
     * @param context the context
     * @param key the key
     * @param defaultValue the default value
     * @return the setting
     */
    public static String getSetting(Context context, String key, String defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences("tpns.settings", Context.MODE_PRIVATE);
        if (prefs.contains(key)) {
            return prefs.getString(key, null);
        } else {
            // The default is saved, so the next call returns this same value.
            setSetting(context, key, defaultValue);
            return defaultValue;
        }
    }

    /**
     * Sets the setting.
     * @param context the context
     * @param key the key
     * @param value the value
     */
    public static void setSetting(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences("tpns.settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // apply() writes to disk asynchronously, but the in-memory preferences update at once, so
        // a following getSetting sees the value.
        editor.apply();
    }
}
