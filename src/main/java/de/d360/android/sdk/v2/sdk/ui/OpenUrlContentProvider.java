/*
 * Opens the URI carried by an intent that has a specific action, using whatever app handles
 * ACTION_VIEW. validate must run first, because it stores the intent's data for onCreate to read.
 * On API 22 and above, onCreate posts a main-thread task. That task checks the keyguard every 16
 * ms until the device is unlocked, then starts the view activity in a new task. Below API 22
 * nothing is opened. The other lifecycle callbacks do nothing, and no visibility tracking or
 * custom receiver is offered.
 */
package de.d360.android.sdk.v2.sdk.ui;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import de.d360.android.sdk.v2.core.D360SdkCore;

public class OpenUrlContentProvider implements UiContentProvider {

    private Uri mUri;

    @Override
    public boolean validate(Intent intent) {
        if ("de.d360.android.sdk.v2.open.url".equals(intent.getAction())) {
            // The stored URI may be null when the intent carries no data.
            mUri = intent.getData();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= 22) {
            final Handler mHandler = new Handler(Looper.getMainLooper());
            // A delay of 0 still defers the first check until after onCreate returns.
            mHandler.postDelayed(new Runnable() {
                
                @SuppressLint("NewApi")
                @Override
                public void run() {
                    KeyguardManager keyguardManager = (KeyguardManager) D360SdkCore.getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
                    
                    // Open the URL only once the device is unlocked; otherwise check again shortly
                    if (!keyguardManager.isKeyguardLocked()) {
                        // With a null URI nothing is started and polling stops.
                        if (mUri != null) {
                            Intent openUrl = new Intent(Intent.ACTION_VIEW, mUri);
                            // Required here because the activity is started from the application
                            // context, not from an activity.
                            openUrl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                D360SdkCore.getApplicationContext().startActivity(openUrl);
                            } catch (ActivityNotFoundException e) {
                                // No installed app can open this URL.
                            }
                        }
                    }
                    else {
                        // Re-posts this same Runnable, so polling has no limit and runs until the
                        // device is unlocked.
                        mHandler.postDelayed(this, 16);
                    }
                }
            }, 0);
        }
    }

    @Override
    public Bundle onSaveInstanceState(Bundle outState) {
        return outState;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean canTrackVisibility() {
        return false;
    }

    @Override
    public BroadcastReceiver getCustomBroadcastReceiver() {
        return null;
    }

    @Override
    public IntentFilter getCustomIntentFilter() {
        return null;
    }
}
