/*
 * Manages the session lifecycle and persists the session as JSON under one storage key. start
 * keeps an open in-memory session; otherwise it reloads the stored one and either restarts it or,
 * if its background timeout has passed since suspension, ends it and creates a new one. suspend
 * stamps the suspend and close times. Creating and ending a session send local broadcasts carrying
 * the session JSON, which a registered SessionEventsReceiver turns into events. suspend needs a
 * session, so start or setSession must run first.
 */
package com.zenleren.sdk.services.session;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.zenleren.sdk.storage.KeyValueStorage;
import com.zenleren.sdk.utils.D360Logger;
import com.zenleren.sdk.utils.DateUtil;

import java.util.UUID;

public class SessionController {

    public final static int DEFAULT_TIMEOUT_SECONDS = 1800;

    /**
     * 1800 s × 1000 gives 1,800,000 ms, the unit that suspend and isTimeOut work in.
     */
    public final static int DEFAULT_TIMEOUT_MILLISECONDS = DEFAULT_TIMEOUT_SECONDS * 1000;
    public final static String INTENT_SESSION = "SessionId";
    public final static String INTENT_EVENT_NAME = "EventName";
    public static final String LOG_PREFIX = "SessionController";

    public final String SESSION_STORAGE_KEY = "Session";
    public KeyValueStorage mKeyValueStorage;
    public Context mContext;
    public int mSessionBackgroundTimeout;
    public Session mSession;

    public SessionController(KeyValueStorage storage, Context context) {
        mKeyValueStorage = storage;
        mContext = context;
        mSessionBackgroundTimeout = DEFAULT_TIMEOUT_MILLISECONDS;
    }

    /**
     * Loads from storage lazily. The result stays null if nothing is stored or the JSON cannot be
     * parsed, and loading is retried on the next call.
     */
    public Session getSession() {
        if (mSession == null) {
            String json = mKeyValueStorage.getString(SESSION_STORAGE_KEY);
            if (json != null) mSession = Session.fromString(json);
        }
        return mSession;
    }

    public int getSessionBackgroundTimeout() {
        return mSessionBackgroundTimeout;
    }

    public SessionController registerReceiver(
            SessionEventsReceiver receiver, IntentFilter intentFilter) {
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, intentFilter);
        return this;
    }

    public void setSession(Session session) {
        mSession = session;
    }

    /**
     * A value of 60 gives 60000 ms. Zero is accepted, so a suspended session counts as timed out
     * on the next start from storage.
     */
    public void setTimeout(Integer timeout) {
        // SessionBackgroundTimeout is given in seconds and the default is 30 minutes.
        // Configured value is applied only if SessionBackgroundTimeout is at least 0 seconds.
        // SessionBackgroundTimeout value internally represents milliseconds
        if (timeout != null && timeout >= 0) {
            mSessionBackgroundTimeout = timeout * 1000;
        } else {
            mSessionBackgroundTimeout = DEFAULT_TIMEOUT_MILLISECONDS;
            D360Logger.w("[" + LOG_PREFIX + "#setTimeout()] " +
                "SessionBackgroundTimeout's value \"" + timeout + "\" is invalid." +
                " It should be an integer >= 0. Default value is applied.");
        }
    }

    public void start() {
        Long currentTime = DateUtil.currentTime();
        // A session with a positive suspend time, including a fresh one, is restarted to clear its
        // close time. An open session without one needs no action.
        if (mSession != null && !mSession.isClosed(currentTime)) {
            if (mSession.isSuspended()) {
                restart();
            }
            return;
        }

        String json = mKeyValueStorage.getString(SESSION_STORAGE_KEY);
        // The stored session is reloaded when there is no usable in-memory one. With a suspend
        // time of 10000 and the default timeout, a start at 1,810,000 or later ends it and creates
        // a new one.
        if (json != null && Session.fromString(json) != null) {
            mSession = Session.fromString(json);
            if (mSession.isTimeOut(currentTime, mSessionBackgroundTimeout)) {
                // end must run before create, because end broadcasts and logs the old mSession,
                // which create then replaces.
                end();
                create();
            } else {
                restart();
            }
        } else {
            create();
        }
    }

    /**
     * Stores the new session before broadcasting its start, so the stored copy exists when the
     * event is sent.
     */
    private void create() {
        Long currentTime = DateUtil.currentTime();
        String uuid = UUID.randomUUID().toString();
        mSession = new Session(uuid, currentTime);
        mKeyValueStorage.setString(SESSION_STORAGE_KEY, mSession.toString());
        sendBroadcast("d360_session_start");

        D360Logger.d("[" + LOG_PREFIX + "#create()] " +
            "Session \"" + mSession.getId() + "\" created at " +
            DateUtil.fullTime(currentTime));
    }

    private void end() {
        sendBroadcast("d360_session_end");
        // Only the stored copy is removed; mSession still holds the ended session until create
        // replaces it.
        mKeyValueStorage.remove(SESSION_STORAGE_KEY);
        D360Logger.d("[" + LOG_PREFIX + "#end()] Session \"" + mSession.getId() +
            "\" ended because CloseTime was " + DateUtil.fullTime(mSession.getCloseTime()));
    }

    private void restart() {
        // A zero close time makes isClosed false again; the suspend time is kept.
        mSession.setCloseTime(0);
        mKeyValueStorage.setString(SESSION_STORAGE_KEY, mSession.toString());
        Long currentTime = DateUtil.currentTime();
        D360Logger.d("[" + LOG_PREFIX + "#restart()] Session \"" + mSession.getId() +
            "\" restarted at " + DateUtil.fullTime(currentTime));
    }

    /**
     * The broadcast stays inside the app via LocalBroadcastManager. A receiver must be registered
     * for the RECEIVER_NAME action to get it.
     */
    private void sendBroadcast(String eventName) {
        Intent intent = new Intent(SessionEventsReceiver.RECEIVER_NAME);
        intent.putExtra(INTENT_EVENT_NAME, eventName);
        intent.putExtra(INTENT_SESSION, mSession.toString());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    public void suspend() {
        Long currentTime = DateUtil.currentTime();
        mSession.setSuspendTime(currentTime);
        // Close time is suspend time plus timeout, so suspending at 10000 with the default gives
        // 1,810,000.
        mSession.setCloseTime(currentTime + mSessionBackgroundTimeout);
        mKeyValueStorage.setString(SESSION_STORAGE_KEY, mSession.toString());

        D360Logger.d("[" + LOG_PREFIX + "#suspend()] " +
            "Session \"" + mSession.getId() + "\" suspended at " +
            DateUtil.fullTime(currentTime));
    }
}
