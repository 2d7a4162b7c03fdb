package app.mail.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.provider.Settings;
import android.util.DisplayMetrics;

import de.meldalio.mail.R;

/**
 * The screen orientation and the device facts (phone or tablet, density bucket) that the older
 * screens pin or report.
 */
public final class OrientationUtils {

    private OrientationUtils() {
    }

    /**
     * The requested orientation that keeps the activity's current orientation.
     */
    public static int getOrientation(Activity activity, boolean isTablet) {
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * "tablet" or "phone", as the app's resources classify the device.
     */
    public static String getDeviceType(Context context) {
        return context.getResources().getBoolean(R.bool.is_tablet) ? "tablet" : "phone";
    }

    /**
     * The screen's density bucket: ldpi, mdpi, hdpi, xhdpi, xxhdpi or xxxhdpi.
     */
    public static String getDensity(Context context) {
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        if (dpi <= DisplayMetrics.DENSITY_LOW) {
            return "ldpi";
        } else if (dpi <= DisplayMetrics.DENSITY_MEDIUM) {
            return "mdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_HIGH) {
            return "hdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {
            return "xhdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_XXHIGH) {
            return "xxhdpi";
        }
        return "xxxhdpi";
    }

    /**
     * The density bucket under the name the tracking reports it by; see {@link #getDensity}.
     */
    public static String getDensityName(Context context) {
        return getDensity(context);
    }

    /**
     * "tablet" or "phone"; see {@link #getDeviceType}.
     */
    public static String deviceType(Context context) {
        return getDeviceType(context);
    }

    /**
     * The screen's size in pixels, width by height, such as "1080x1920".
     */
    public static String deviceResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /**
     * The device's Android id as an MD5 hash, so that the tracking counts a device without its id.
     */
    public static String uniqueActiveDeviceHashed(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return AccountHashing.md5hash(androidId == null ? "" : androidId);
    }
}
