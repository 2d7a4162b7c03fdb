/*
 * Shows and stops the AGOF survey invitation through the survey library's static session, passing
 * the fixed OFFER_ID with the activity.
 */
package emma.mail.core.tracking.infonline;

import android.app.Activity;

import de.interrogare.lib.IRLSession;

/**
 * The AGOF survey invitation.
 */
public final class AgofSurveyManager {

    public static final String OFFER_ID = "YOUR_OFFER_ID";

    public void showSurvey(Activity activity) {
        IRLSession.a(activity, OFFER_ID, false);
        IRLSession.pZ();
    }

    public void stopSurvey() {
        IRLSession.qa();
    }
}
