// Stand-in for com.google.android.gms.gcm.GcmReceiver (play-services-gcm, not served): the
// wakeful receiver of message intents; its static startWakefulService and completeWakefulIntent
// come from the support library's WakefulBroadcastReceiver.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Passes each received message intent on to the services of this package that handle it.
 */
public class GcmReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent forward = new Intent(intent);
        forward.setComponent(null);
        forward.setPackage(context.getPackageName());
        startWakefulService(context, forward);
    }
}
