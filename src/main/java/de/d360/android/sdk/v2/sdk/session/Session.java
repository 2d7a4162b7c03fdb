package de.d360.android.sdk.v2.sdk.session;

import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.utils.D360Date;
import com.zenleren.sdk.utils.D360Logger;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Session class works with SDK related device sessions.
 */
public class Session {
    /**
     * Singleton implementation of the Session class.
     *
     * @return static Session instance.
     */
    public static Session getInstance() {
        return D360SessionInstanceHolder.session;
    }

    private Session() {
    }

    /**
     * Default session second interval is 1800[s] (30 minutes).
     */
    public static final long DEFAULT_SESSION_SECOND_INTERVAL = 1800L;

    /**
     * Get session second interval for the application.
     *
     * @return Session second interval long value.
     */
    public static long getSessionSecondInterval() {
        long secondInterval = D360SdkCore.getD360SharedPreferences().getSessionSecondInterval();

        // Zero is taken as unset: the 1800 s default is returned and also stored. Negative values
        // are returned unchanged.
        if (0 == secondInterval) {
            // Session not set in config take default 30 minutes.
            secondInterval = DEFAULT_SESSION_SECOND_INTERVAL;

            D360SdkCore.getD360SharedPreferences().setSessionSecondInterval(secondInterval);
        }

        return secondInterval;
    }

    /**
     * Set session second interval for the application.
     *
     * @param secondInterval Long session second interval to set.
     */
    public static void setSessionSecondInterval(long secondInterval) {
        // When preferences are not available, the value is silently dropped.
        if (D360SdkCore.getD360SharedPreferences() != null) {
            D360SdkCore.getD360SharedPreferences().setSessionSecondInterval(secondInterval);
        }
    }

    /**
     * Check given backend request. If request is defined as SDK session event we are going to work on given session
     * handling.
     *
     * @param request Request we are going to check.
     */
    public void checkSession(String request) {
        if (isSessionRequest(request)) {
            try {
                long sessionSecondInterval = getSessionSecondInterval();

                long sessionEndTimestamp = D360SdkCore.getD360SharedPreferences().getSessionEndTimestamp();
                long sessionStartTimestamp = D360SdkCore.getD360SharedPreferences().getSessionStartTimestamp();
                int sessionCounter = D360SdkCore.getD360SharedPreferences().getSessionCounter();

                // This repairs an end earlier than the start. Example: interval 1800, start 1000,
                // stored end 500; the end becomes 2800.
                if (sessionEndTimestamp < sessionStartTimestamp) {
                    D360Logger.i(
                            "(Session#checkSession()) (2) DEBUG: sessionEnd is less than sessionStart");

                    sessionEndTimestamp = sessionStartTimestamp + sessionSecondInterval;

                    D360SdkCore.getD360SharedPreferences().setSessionEndTimestamp(sessionEndTimestamp);
                }

                // This call may already rewrite the start, the end and a zero counter in
                // preferences. The local values here still hold the earlier ones.
                boolean isSessionFinished = isPreviousSessionFinished(sessionStartTimestamp, sessionEndTimestamp,
                        sessionCounter, sessionSecondInterval);

                if (isSessionFinished) {
                    // Uses the counter read before the call. On a first session the counter goes
                    // from 0 to 1 in both places, so it is not counted twice.
                    D360SdkCore.getD360SharedPreferences().setSessionCounter(sessionCounter + 1);

                    // We need to send sdkSessionStart event if current session ended and new session started.
                    D360SdkCore.getEventsService().sdkSessionStart();
                } else {
                    // The session is still active, so its end slides forward. Example: now 2000,
                    // interval 1800; the end becomes 3800.
                    long sessionNewEndTimestamp = D360Date.getTimestampFromDate(new Date()) + sessionSecondInterval;

                    D360SdkCore.getD360SharedPreferences().setSessionEndTimestamp(sessionNewEndTimestamp);
                }
            } catch (Exception e) {
                // Any failure, including missing preferences or events service, is logged and the
                // request goes through without session tracking.
                D360Logger.e("(Session#checkSession()) Exception caught: " + e.getMessage());
            }
        }
    }

    /**
     * Check if given session was already finished.
     *
     * @param sessionStartTimestamp Long session starting timestamp.
     * @param sessionEndTimestamp   Long session ending timestamp.
     * @param sessionCounter        Integer number of sessions for this application.
     * @param secondInterval        Long session's second interval.
     *
     * @return TRUE if the session ended and the new one started.
     */
    private boolean isPreviousSessionFinished(long sessionStartTimestamp, long sessionEndTimestamp, int sessionCounter,
            long secondInterval) {
        long currentTimestamp = D360Date.getTimestampFromDate(new Date());

        boolean isSessionFinished = false;
        boolean isFirstSession = false;

        // A counter of 0 marks the first session. It is set to 1 even when no new session starts,
        // so sdkSessionEnd is never sent for that session.
        if (sessionCounter == 0) {
            // First set session counter to 1.
            D360SdkCore.getD360SharedPreferences().setSessionCounter(1);

            isFirstSession = true;
        }

        // Equality still counts as inside the session. Example: end 3800, now 4000; the new start
        // is 4000 and the new end is 5800.
        if (currentTimestamp > sessionEndTimestamp) {
            isSessionFinished = true;

            D360SdkCore.getD360SharedPreferences().setSessionStartTimestamp(currentTimestamp);
            D360SdkCore.getD360SharedPreferences().setSessionEndTimestamp(currentTimestamp + secondInterval);
        }

        if (isSessionFinished && !isFirstSession) {
            // Report the end of the previous session with its own timestamps.
            D360SdkCore.getEventsService().sdkSessionEnd(sessionStartTimestamp, sessionEndTimestamp);
        }

        return isSessionFinished;
    }

    /**
     * Look into the backend event requests to parse the current event name and compare this name with event registered
     * by the SDK session event.
     *
     * @param request Request we need to check.
     *
     * @return TRUE if this request is sdk session event event false if not.
     */
    private boolean isSessionRequest(String request) {
        // Non-JSON bodies, a missing meta object or a missing meta.name all give false.
        String name = null;
        try {
            // Request body is in a JSON format, we would like to obtain event name from inside that JSON.
            JSONObject jsonRequest = new JSONObject(request);

            if (jsonRequest.has("meta")) {
                JSONObject requestMeta = jsonRequest.getJSONObject("meta");

                if (requestMeta != null && requestMeta.has("name")) {
                    name = requestMeta.getString("name");
                }
            }
        } catch (JSONException e) {
            D360Logger.e("(Session#isSessionRequest()) Can't parse given payload. Message: " + e.getMessage());
            name = null;
        }

        if (name != null && D360SdkCore.getD360SharedPreferences() != null) {
            // Event name extracted from json and shared preferences are not null.
            boolean isEvent = false;
            String sessionEventsNamesJsonArray = D360SdkCore.getD360SharedPreferences().getSessionEventsNames();

            Set<String> sessionEventsNames = loadEventsNamesFromJson(sessionEventsNamesJsonArray);

            // When no event names are stored, or they do not parse, nothing counts as a session
            // request.
            if (sessionEventsNamesJsonArray != null) {
                if (!sessionEventsNames.isEmpty() && sessionEventsNames.contains(name)) {
                    // Event Names from shared preferences are not null and received events json name is found inside
                    // those names.
                    isEvent = true;

                    D360Logger.i("(Session#isSessionRequest()) Contains: " + name);
                } else {
                    D360Logger.i("(Session#isSessionRequest()) Not Contains: " + name);
                }
            }

            return isEvent;
        }

        return false;
    }

    /**
     * Create set of strings with event names created from json string.
     *
     * @param jsonArrayString Shared preferences string with session events names.
     *
     * @return Set with session events names strings.
     */
    private Set<String> loadEventsNamesFromJson(String jsonArrayString) {
        // Null or malformed JSON gives an empty set. Duplicate names collapse into one entry.
        Set<String> namesList = new HashSet<>();

        if (jsonArrayString != null) {
            try {
                JSONArray jsonArray = new JSONArray(jsonArrayString);

                for (int i = 0; i < jsonArray.length(); i++) {
                    namesList.add(jsonArray.getString(i));
                }
            } catch (JSONException e) {
                D360Logger.e(
                        "(Session#loadEventsNamesFromJson()) Can't create JSONArray from event names stored in shared "
                                + "preferences. Message: " + e.getMessage());
            }
        }

        return namesList;
    }

    /**
     * Make singleton holder of the Session.
     */
    private static class D360SessionInstanceHolder {
        /**
         * The holder class is initialized on first use, so the instance is created once and
         * lazily.
         */
        public static final Session session = new Session();

    }
}
