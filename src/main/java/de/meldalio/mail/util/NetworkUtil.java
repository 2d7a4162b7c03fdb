package de.meldalio.mail.util;

import android.content.Context;

/**
 * The network checks of the older screens and requests, handing on to {@link NetworkUtils}.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    public static boolean isConnected(Context context) {
        return NetworkUtils.isConnected(context);
    }

    public static NetworkUtils.NetworkClass getNetworkType(Context context) {
        return NetworkUtils.getNetworkType(context);
    }
}
