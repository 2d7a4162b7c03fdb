package f.a.a.g;

import android.content.Context;

import app.mail.core.util.OrientationUtils;

/** Stands in for the older code's device facts under their short name: hands on to OrientationUtils. */
public final class k {

    private k() {
    }

    /** The screen's size in pixels, such as "1080x1920". */
    public static String a(Context context) {
        return OrientationUtils.deviceResolution(context);
    }

    /** "tablet" or "phone". */
    public static String b(Context context) {
        return OrientationUtils.deviceType(context);
    }

    /** The screen's density bucket. */
    public static String c(Context context) {
        return OrientationUtils.getDensityName(context);
    }

    /** The device's hashed id. */
    public static String e(Context context) {
        return OrientationUtils.uniqueActiveDeviceHashed(context);
    }
}
