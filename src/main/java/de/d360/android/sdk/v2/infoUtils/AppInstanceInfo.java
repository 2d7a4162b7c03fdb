package de.d360.android.sdk.v2.infoUtils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import de.d360.android.sdk.v2.D360ConfigContext;
import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.sdk.Version;
import de.d360.android.sdk.v2.utils.D360String;
import com.zenleren.sdk.utils.D360Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the SDK reports about this installation of the app: its package, its version and the SDK
 * version, with the configuration the app started the SDK with.
 */
public class AppInstanceInfo {

    public static String getPackageName() {
        Context context = D360SdkCore.getApplicationContext();
        return context != null ? context.getPackageName() : null;
    }

    /**
     * The app's version name, or null when it cannot be read.
     */
    public static String getAppVersion() {
        Context context = D360SdkCore.getApplicationContext();
        if (context == null) {
            return null;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            D360Logger.e("(AppInstanceInfo#getAppVersion()) Package not found. Message: " + e.getMessage());
            return null;
        }
    }

    public static String getSdkVersion() {
        return Version.getSdkVersion();
    }

    /**
     * The app instance part of the registration request.
     */
    public static JSONObject getAppInstancePayload(D360ConfigContext config) {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("applicationId", getPackageName());
            json.putOpt("appVersion", getAppVersion());
            json.put("sdkVersion", getSdkVersion());
            if (config != null && config.getAdvertisementId() != null) {
                json.put("advertisementId", config.getAdvertisementId());
            }
        } catch (JSONException e) {
            D360Logger.e("(AppInstanceInfo#getAppInstancePayload()) Invalid JSON. Message: " + e.getMessage());
        }
        return json;
    }

    /**
     * The MD5 of the app instance payload; it changes when the app or the SDK is updated.
     */
    public static String getAppInstanceHash(D360ConfigContext config) {
        return D360String.md5(getAppInstancePayload(config).toString());
    }
}
