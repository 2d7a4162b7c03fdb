/*
 * Picks a network timeout from the current mobile network type: 15000 for 2G, 10000 for 3G, 7000
 * for 4G, otherwise the given default, which is 5000 in the one-argument form.
 */
package mail.telekom.de.spica.networkutil;

import android.content.Context;

import de.meldalio.mail.util.NetworkUtil;

public class TimeoutCalculator {

    public static int calculateTimeout(Context context) {
        return calculateTimeout(context, 5000);
    }

    public static int calculateTimeout(Context context, int defaultTimeout) {
        switch (NetworkUtil.getNetworkType(context)) {
            case M_2G:
                return 15000;
            case M_3G:
                return 10000;
            case M_4G:
                return 7000;
            default:
                return defaultTimeout;
        }
    }
}
