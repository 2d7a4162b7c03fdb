/*
 * Reacts only to the SDK's shutdown action. It shuts the core down if it is initialized, then
 * unregisters itself from the local broadcast manager.
 */
package com.zenleren.sdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.zenleren.sdk.utils.D360Logger;

/**
 * Shuts the SDK down when its shutdown broadcast arrives, then stops listening.
 */
public class SdkCoreBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action is ignored, and the receiver stays registered.
        if (intent != null && SdkCore.BROADCAST_ACTION_SHUTDOWN.equals(intent.getAction())) {
            D360Logger.i("[SdkCoreBroadcastReceiver#onReceive()] Shutting the SDK down");
            // The check skips the shutdown when the core never started or has already stopped.
            if (SdkCore.getInstance().isInitialized()) {
                SdkCore.getInstance().sdkShutdown();
            }
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        }
    }
}
