// Stand-in for the Adjust SDK's Adjust (com.adjust.sdk): accepts start, switch, lifecycle and push-token calls and sends nothing.
package com.adjust.sdk;

import android.content.Context;

public final class Adjust {
    private static boolean enabled = true;

    private Adjust() {
    }

    public static void initSdk(AdjustConfig config) {
    }

    public static void enable() {
        enabled = true;
    }

    public static void disable() {
        enabled = false;
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void setPushToken(String token, Context context) {
    }
}
