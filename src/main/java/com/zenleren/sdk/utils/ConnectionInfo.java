/*
 * Answers connectivity questions from the active network reported by ConnectivityManager, with
 * getNetworkInfo as the single source for both public checks. getNetworkInfo logs a distinct
 * warning for a null context, a missing manager or no active network, and returns null in each
 * case, which the callers treat as offline.
 */
package com.zenleren.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionInfo {

    public final static String TAG = "ConnectionInfo";
    public static final String STATUS_OFFLINE = "Offline";

    /**
     * @return Returns connection status string.
     */
    public static String getCurrentStatus(Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context);
        if (networkInfo == null) {
            return STATUS_OFFLINE;
        }
        int networkType = networkInfo.getType();

        // Only Wi-Fi and mobile count here: a connected Ethernet network yields Offline even
        // though isConnected returns true. A network that is still connecting already reports its
        // type name, such as WIFI.
        return (networkInfo.isConnectedOrConnecting() && (networkType == ConnectivityManager.TYPE_WIFI || networkType == ConnectivityManager.TYPE_MOBILE)) ? networkInfo.getTypeName() : STATUS_OFFLINE;
    }

    /**
     * @return Returns the active network info, null otherwise
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();

                if (info == null) {
                    D360Logger.w(String.format("[%s#getNetworkInfo()] WARNING: %s. Returning null for NetworkInfo", TAG, "Failed to get the NetworkInfo"));
                    return null;
                }

                return info;
            } else {
                D360Logger.w(String.format("[%s#getNetworkInfo()] WARNING: %s. Returning null for NetworkInfo", TAG, "Failed to get the ConnectivityManager"));
                return null;
            }
        } else {
            D360Logger.w(String.format("[%s#getNetworkInfo()] WARNING: %s. Returning null for NetworkInfo", TAG, "Context object is NULL"));
            return null;
        }
    }

    /**
     * @param context Context for getting the application specific information
     * @return Returns a boolean if connectivity exist or not.
     */
    public static boolean isConnected(Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context);

        // Unlike getCurrentStatus, any network type counts, and connecting is accepted as
        // connected.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
