// Stand-in for the INFOnline measurement SDK's IOLSession (de.infonline.lib): accepts the session calls and events and sends nothing.
package de.infonline.lib;

import android.content.Context;

public final class IOLSession {

    private IOLSession() {
    }

    public static void initIOLSession(Context context, String offerIdentifier, boolean debug) {
    }

    public static void startSession() {
    }

    public static void terminateSession() {
    }

    public static void sendLoggedEvents() {
    }

    public static void onActivityStart() {
    }

    public static void onActivityStop() {
    }

    public static void logEvent(IOLEvent event) {
    }

    public static void logEvent(IOLEventType eventType) {
    }

    public static void logEvent(IOLEventType eventType, String code, String comment) {
    }
}
