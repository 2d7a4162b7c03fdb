/*
 * Wraps the INFOnline session for IVW reach measurement. initSession records the session type and
 * privacy setting and initializes the library session for the given offer; the start, stop and
 * terminate methods and logEvent then call that static session.
 */
package emma.mail.core.tracking.infonline;

import android.content.Context;

import de.infonline.lib.IOLEvent;
import de.infonline.lib.IOLSession;
import de.infonline.lib.IOLSessionPrivacySetting;
import de.infonline.lib.IOLSessionType;

/**
 * IVW reach measurement through the INFOnline session.
 */
public final class IvwTrackingManager {

    public static final String OFFER_ID = "YOUR_OFFER_ID";

    public final Context context;
    public IOLSessionType sessionType;
    public IOLSessionPrivacySetting privacySetting;

    public IvwTrackingManager(Context context) {
        this.context = context;
    }

    public String getOfferIdentifier() {
        return OFFER_ID;
    }

    /**
     * Only the context and the offer identifier reach the library here; the two settings stay in
     * this object's fields.
     */
    public void initSession(IOLSessionType sessionType, String offerIdentifier, IOLSessionPrivacySetting privacySetting) {
        this.sessionType = sessionType;
        this.privacySetting = privacySetting;
        IOLSession.initIOLSession(context, offerIdentifier, false);
    }

    public void startSession() {
        IOLSession.startSession();
    }

    /**
     * Sends the events logged so far; the session itself ends only with terminateSession.
     */
    public void stopSession() {
        IOLSession.sendLoggedEvents();
    }

    public void terminateSession() {
        IOLSession.terminateSession();
    }

    public void logEvent(IOLEvent event, String category) {
        IOLSession.logEvent(event);
    }
}
