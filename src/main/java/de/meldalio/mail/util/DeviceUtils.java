package de.meldalio.mail.util;

import android.content.Context;
import android.provider.Settings;

import mail.telekom.de.model.preferences.EmmaPreferences;

/**
 * Utility class.
 *
 */
public class DeviceUtils
{
    /** Constant for not available */
    public static final String NOT_AVAILABLE_STRING = "not_available";

    /** 
     * @return the versionName taken from the preferences.
     */
    public static String appVersion(EmmaPreferences emmaPreferences) {

        String versionName = NOT_AVAILABLE_STRING;

        // A null preferences object yields the "not_available" placeholder.
        if (emmaPreferences != null) {
            versionName = emmaPreferences.getString("version-name", NOT_AVAILABLE_STRING);
        }

        return versionName;
    }

    /**
     * @return the versionCode taken from the preferences.
     */
    public static String appVersionCode(EmmaPreferences emmaPreferences)
    {
        String versionCode;

        // Unlike appVersion, this needs non-null preferences. A missing key yields "-1".
        int code = emmaPreferences.getInt("version-code", -1);
        versionCode = String.valueOf(code);

        return versionCode;
    }

    /**
     * @return The android device ID.
     */
    public static String getDeviceId(Context context)
    {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

}
