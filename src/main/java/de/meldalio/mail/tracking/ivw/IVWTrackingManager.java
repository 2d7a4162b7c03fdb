/*
 * Wraps the static IOLSession API for IVW tracking and keeps the context that is later passed to
 * initSession. Activity start and stop notifications and logged events are forwarded only while
 * the IVW/AGOF tracking preference is on. initSession, startSession, terminateSession and
 * sendLoggedEvents run whatever the preference says. The constructor stores the context and then
 * injects the preferences from it, so the context must implement ObjectGraphProvider.
 */
package de.meldalio.mail.tracking.ivw;

import android.content.Context;

import de.infonline.lib.IOLEventType;
import de.infonline.lib.IOLSession;
import de.meldalio.mail.dagger.ObjectGraphConsumer;
import de.meldalio.mail.dagger.ObjectGraphProvider;
import mail.telekom.de.model.preferences.EmmaPreferences;

import javax.inject.Inject;

public class IVWTrackingManager implements ObjectGraphConsumer {

    private static final String TAG = IVWTrackingManager.class.getSimpleName();
    private static final String OFFER_ID = "YOUR_OFFER_ID";

    @Inject
    EmmaPreferences emmaPreferences;
    private final Context context;

    public IVWTrackingManager(Context context) {
        this.context = context;
        ((ObjectGraphProvider) context).injectFromObjectGraph(this);
    }

    public void onActivityStart() {
        if (isTrackingEnabled()) {
            IOLSession.onActivityStart();
        }
    }

    public void onActivityStop() {
        if (isTrackingEnabled()) {
            IOLSession.onActivityStop();
        }
    }

    /**
     * Logs an IVW event if tracking is enabled.
     *
     * @param eventType Value of IOLEventType to be logged
     */
    public void logEvent(IOLEventType eventType) {
        if (isTrackingEnabled()) {
            IOLSession.logEvent(eventType);
        }
    }

    /**
     * Same preference check as the one-argument overload; the page name is passed on with null as
     * the final argument.
     */
    public void logEvent(IOLEventType eventType, String pPageName) {
        if (isTrackingEnabled()) {
            IOLSession.logEvent(eventType, pPageName, null);
        }
    }

    public void initSession(boolean isDebug) {
        // Hands the library the stored context, the offer id and the debug flag without checking
        // the tracking preference.
        IOLSession.initIOLSession(context, OFFER_ID, isDebug);
    }

    public void startSession() {
        IOLSession.startSession();
    }

    public void terminateSession() {
        IOLSession.terminateSession();
    }

    public void sendLoggedEvents(){
        IOLSession.sendLoggedEvents();
    }

    public void enableDebugMode() {

        if (isTrackingEnabled()) {
        }
    }

    public void disableDebugMode() {

        if (isTrackingEnabled()) {
        }
    }

    private boolean isTrackingEnabled() {
        // The preference is read again on every call, so a change applies to the next start, stop
        // or log without recreating the manager.
        return emmaPreferences.isIVWAGOFTrackingEnabled();
    }
}
