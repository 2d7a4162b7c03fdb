/*
 * Starts or stops the event sending queue whenever it receives a broadcast. It ignores the intent
 * and only asks ConnectionInfo whether the device is connected. So any broadcast delivered to it,
 * not just a connectivity change, can start or stop the queue.
 */
package com.zenleren.sdk.tracking.d360.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenleren.sdk.tracking.d360.EventQueueDirector;
import com.zenleren.sdk.utils.ConnectionInfo;
import com.zenleren.sdk.utils.D360Logger;

public class NetworkStateReceiver extends BroadcastReceiver {

    public static final String TAG = "NetworkStateReceiver";

    public EventQueueDirector mEventQueueDirector;

    public NetworkStateReceiver(EventQueueDirector eventQueueDirector) {
        mEventQueueDirector = eventQueueDirector;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (ConnectionInfo.isConnected(context)) {
            D360Logger.d("[" + TAG + "#onReceive()] Network connection available. Running event sending queue");
            mEventQueueDirector.startQueue();
        } else {
            D360Logger.d("[" + TAG + "#onReceive()] No network connection. Event sending queue stopped");
            mEventQueueDirector.stopQueue();
        }
    }
}
