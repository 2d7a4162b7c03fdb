package de.d360.android.sdk.v2.infoUtils;

import de.d360.android.sdk.v2.core.D360SdkCore;
import com.zenleren.sdk.utils.ConnectionInfo;

/**
 * The kind of network the device is on, as the events report it.
 */
public class NetworkInfo {

    /**
     * "WIFI" or "MOBILE" while such a network is up, "Offline" otherwise, or null without an
     * application context.
     */
    public static String getNetworkType() {
        if (D360SdkCore.getApplicationContext() == null) {
            return null;
        }
        return ConnectionInfo.getCurrentStatus(D360SdkCore.getApplicationContext());
    }
}
