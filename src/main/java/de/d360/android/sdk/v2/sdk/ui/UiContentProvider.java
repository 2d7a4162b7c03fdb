/*
 * Contract for a screen's content. validate decides from the launching intent whether an
 * implementation handles it. The other methods mirror activity callbacks, plus optional visibility
 * tracking and a custom receiver.
 */
package de.d360.android.sdk.v2.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public interface UiContentProvider {
    boolean validate(Intent intent);
    void onCreate(Bundle savedInstanceState);
    Bundle onSaveInstanceState(Bundle outState);
    void onWindowFocusChanged(boolean hasFocus);
    void onPause();
    void onBackPressed();
    boolean canTrackVisibility();
    BroadcastReceiver getCustomBroadcastReceiver();
    IntentFilter getCustomIntentFilter();

}
