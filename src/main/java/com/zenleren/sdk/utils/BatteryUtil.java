/*
 * Takes one snapshot of the sticky battery broadcast when constructed and derives level and
 * charging state from it, so later calls do not see newer changes.
 */
package com.zenleren.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.Locale;

public class BatteryUtil {

    public Intent mBatteryStatus;

    public BatteryUtil(Context context) {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // A null receiver only returns the current sticky intent without registering anything.
        mBatteryStatus = context.registerReceiver(null, ifilter);
    }

    public String getBatteryLevel() {
        int level = mBatteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = mBatteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        double batteryLevel = ((double)level / (double)scale);

        // Level 45 over scale 100 formats as 0.450; Locale.US keeps the dot as decimal separator
        // whatever the device locale.
        return String.format(Locale.US,"%.3f", batteryLevel);
    }

    public int isCharging() {
        int status = mBatteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;

        return (isCharging) ? 1 : 0;
    }
}
