package de.d360.android.sdk.v2.infoUtils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.utils.D360String;
import com.zenleren.sdk.utils.D360Logger;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the SDK reports about the device: model, OS version, language and locale, the screen and
 * window sizes in pixels and the current orientation.
 */
public class DeviceInfo {

    private final Context mContext;

    public DeviceInfo() {
        mContext = D360SdkCore.getApplicationContext();
    }

    /**
     * The MD5 of the device description, or null without an application context. A change of the
     * hash means the device should be reported again.
     */
    public static String getDeviceInfoHash() {
        if (D360SdkCore.getApplicationContext() == null) {
            return null;
        }
        return D360String.md5(new DeviceInfo().getJsonDeviceInfo().toString());
    }

    /**
     * The device description sent to the CRM.
     */
    public JSONObject getJsonDeviceInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("os", "Android");
            json.put("osVersion", getOSVersion());
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("model", getModel());
            json.put("language", getLanguage());
            json.put("locale", getLocale());
            json.put("displayWidth", getDisplayWidth());
            json.put("displayHeight", getDisplayHeight());
        } catch (JSONException e) {
            D360Logger.e("(DeviceInfo#getJsonDeviceInfo()) Invalid JSON. Message: " + e.getMessage());
        }
        return json;
    }

    public String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getLocale() {
        return Locale.getDefault().toString();
    }

    /**
     * "landscape" or "portrait", from the current configuration.
     */
    public String getDeviceCurrentOrientation() {
        if (mContext != null && mContext.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            return "landscape";
        }
        return "portrait";
    }

    /**
     * The full screen size in pixels, system bars included.
     */
    public Point getScreenDimensions() {
        Point size = new Point();
        Display display = getDisplay();
        if (display != null) {
            display.getRealSize(size);
        }
        return size;
    }

    /**
     * The size in pixels that application windows get.
     */
    public Point getWindowDimensions() {
        Point size = new Point();
        Display display = getDisplay();
        if (display != null) {
            display.getSize(size);
        }
        return size;
    }

    public int getDisplayWidth() {
        return getScreenDimensions().x;
    }

    public int getDisplayHeight() {
        return getScreenDimensions().y;
    }

    public int getWindowWidth() {
        return getWindowDimensions().x;
    }

    public int getWindowHeight() {
        return getWindowDimensions().y;
    }

    private Display getDisplay() {
        if (mContext == null) {
            return null;
        }
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        return windowManager != null ? windowManager.getDefaultDisplay() : null;
    }
}
