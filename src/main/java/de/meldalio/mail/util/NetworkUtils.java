/*
 * Answers connectivity questions through ConnectivityManager and TelephonyManager: whether any
 * network is connected, a coarse class from Wi-Fi down to mobile generation, and the active
 * connection's type. Each call queries the system services afresh; nothing is cached.
 */
package de.meldalio.mail.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class NetworkUtils {

    /**
     * Result of getNetworkType and getNetworkClass. getNetworkType only ever yields WIFI, M_2G or
     * DISCONNECTED, while getNetworkClass splits mobile into generations.
     */
    public enum NetworkClass {
        WIFI,
        M_2G,
        M_3G,
        M_4G,
        UNKNOWN,
        DISCONNECTED
    }

    /** The kind of the connected network, as far as the callers tell them apart. */
    public enum ConnectionType {
        WIFI,
        MOBILE,
        OTHER,
        NONE
    }

    /**
     * Tries Wi-Fi, then mobile, then whatever network is active, and returns true at the first
     * connected one. It returns false only when all three are null or disconnected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            activeNetwork = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (activeNetwork == null || !activeNetwork.isConnected()) {
                activeNetwork = connManager.getActiveNetworkInfo();
                if (activeNetwork == null || !activeNetwork.isConnected()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Wi-Fi takes precedence: with both Wi-Fi and mobile connected the result is WIFI. Any
     * connected mobile network reports M_2G regardless of its speed.
     */
    public static NetworkClass getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info == null || !info.isConnected()) {
            info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (info == null || !info.isConnected()) {
                return NetworkClass.DISCONNECTED;
            }
            return NetworkClass.M_2G;
        }
        return NetworkClass.WIFI;
    }

    /**
     * Asks getNetworkType up to twice, then classifies mobile links by TelephonyManager's network
     * type code.
     */
    public static NetworkClass getNetworkClass(Context context) {
        if (getNetworkType(context) == NetworkClass.DISCONNECTED) {
            return NetworkClass.DISCONNECTED;
        }
        if (getNetworkType(context) == NetworkClass.WIFI) {
            return NetworkClass.WIFI;
        }
        switch (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType()) {
            // Codes not listed here, such as 0 for an unknown type, fall to UNKNOWN.
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                return NetworkClass.M_2G;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                return NetworkClass.M_3G;
            // 13 is TelephonyManager.NETWORK_TYPE_LTE, the only code treated as 4G.
            case 13:
                return NetworkClass.M_4G;
            default:
                return NetworkClass.UNKNOWN;
        }
    }

    /** Whether any network is connected: the same test as isNetworkAvailable. */
    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** Whether the device is online, that is, whether any network is connected. */
    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    /** The kind of the active network, NONE when no network is connected. */
    public static ConnectionType getConnectionType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no active network, giving NONE.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return ConnectionType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return ConnectionType.WIFI;
        }
        // Networks that are neither Wi-Fi nor mobile, such as Ethernet, fall through to OTHER.
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return ConnectionType.MOBILE;
        }
        return ConnectionType.OTHER;
    }

    private NetworkUtils() {
    }
}
