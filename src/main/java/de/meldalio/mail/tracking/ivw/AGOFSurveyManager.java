/*
 * Starts and ends an AGOF survey session through the IRLSession library, and starts it only when
 * the user's IVW/AGOF tracking preference is on. The preferences are injected in the constructor,
 * so the passed context must be an ObjectGraphProvider or the cast fails. Exceptions from the
 * library in either call are caught, reported to Apteligent and logged, so callers never see them.
 */
package de.meldalio.mail.tracking.ivw;

import android.app.Activity;
import android.content.Context;

import de.interrogare.lib.IRLSession;
import de.meldalio.login.util.LogWrapper;
import de.meldalio.mail.dagger.ObjectGraphConsumer;
import de.meldalio.mail.dagger.ObjectGraphProvider;
import mail.telekom.de.model.preferences.EmmaPreferences;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;

import javax.inject.Inject;

public class AGOFSurveyManager implements ObjectGraphConsumer {

    private static final String OFFER_ID = "YOUR_OFFER_ID";

    @Inject
    EmmaPreferences emmaPreferences;

    public AGOFSurveyManager(Context context){
        ((ObjectGraphProvider)context).injectFromObjectGraph(this);
    }

    public void startSession(Activity context) {
        if(emmaPreferences.isIVWAGOFTrackingEnabled()) {
            try {
                IRLSession.a(context, OFFER_ID, false);
                IRLSession.pZ();
            } catch (Exception e) {
                ApteligentManager.logHandledException(e);
                LogWrapper.e(AGOFSurveyManager.class.getName(), "Failed to start the AGOF survey session: " + e);
            }
        }

    }

    /**
     * Unlike startSession, this runs without checking the tracking preference.
     */
    public void terminateSession() {
        try {
            IRLSession.qa();
        } catch (Exception e) {
            ApteligentManager.logHandledException(e);
            LogWrapper.e(AGOFSurveyManager.class.getName(), "Failed to destroy the AGOF survey session: " + e);
        }
    }
}
