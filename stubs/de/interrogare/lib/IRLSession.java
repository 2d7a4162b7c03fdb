// Stand-in for the interrogare survey SDK's IRLSession (de.interrogare.lib, short member names as called): shows no survey.
package de.interrogare.lib;

import android.content.Context;

public final class IRLSession {

    private IRLSession() {
    }

    /** Starts a survey session for the offer. */
    public static void a(Context context, String offerIdentifier, boolean debug) {
    }

    /** Shows a pending survey. */
    public static void pZ() {
    }

    /** Ends the survey session. */
    public static void qa() {
    }
}
