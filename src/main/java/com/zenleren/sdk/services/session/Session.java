/*
 * Holds one session's id and its start, suspend and close times, and converts it to and from a
 * JSON string so it can be stored and broadcast. fromString rebuilds a session only when both id
 * and start time are present. It reads the close time only if a suspend time is also present.
 * toString writes all four fields. The state checks treat a zero time as unset.
 */
package com.zenleren.sdk.services.session;

import org.json.JSONException;
import org.json.JSONObject;

public class Session {
    public static final String ID = "SessionId";
    public static final String START_TIME = "SessionStartTime";
    public static final String SUSPEND_TIME = "SessionSuspendTime";
    public static final String CLOSE_TIME = "SessionCloseTime";
    public final String mId;
    public long mStartTime;
    public long mSuspendTime;
    public long mCloseTime;

    /**
     * Suspend time starts equal to start time, so a new session with a positive start time already
     * counts as suspended. Its timeout is measured from the start until a later suspend overwrites
     * this value.
     */
    public Session(String id, Long startTime) {
        mId = id;
        mStartTime = startTime;
        mSuspendTime = mStartTime;
    }

    /**
     * Returns null when the text is not valid JSON or lacks the id or start time. A close time is
     * ignored unless a suspend time is also present.
     */
    public static Session fromString(String json) {
        Session session = null;
        try {
            JSONObject obj = new JSONObject(json);
            String id;
            Long startTime;
            if (obj.has(ID) && obj.has(START_TIME)) {
                id = obj.getString(ID);
                startTime = obj.getLong(START_TIME);
                session = new Session(id, startTime);
                if (obj.has(SUSPEND_TIME)) {
                    session.setSuspendTime(obj.getLong(SUSPEND_TIME));
                    if (obj.has(CLOSE_TIME)) {
                        session.setCloseTime(obj.getLong(CLOSE_TIME));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return session;
    }

    private JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put(ID, mId);
        obj.put(START_TIME, mStartTime);
        obj.put(SUSPEND_TIME, mSuspendTime);
        obj.put(CLOSE_TIME, mCloseTime);
        return obj;
    }

    public long getCloseTime() {
        return mCloseTime;
    }

    public String getId() {
        return mId;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getSuspendTime() {
        return mSuspendTime;
    }

    /**
     * A zero close time means the session is open. Otherwise it is closed once the current time
     * reaches the close time, so a close time of 5000 is already closed at a current time of 5000.
     */
    public boolean isClosed(Long currentTime) {
        return (mCloseTime != 0 && mCloseTime <= currentTime);
    }

    public boolean isStarted() {
        return mStartTime > 0;
    }

    public boolean isSuspended() {
        return mSuspendTime > 0;
    }

    /**
     * The timeout is in milliseconds, counted from the suspend time. With a suspend time of 10000
     * and a timeout of 1800000, the session times out from 1810000 on.
     */
    public boolean isTimeOut(Long currentTime, int sessionBackgroundTimeout) {
        return (currentTime >= mSuspendTime + sessionBackgroundTimeout);
    }

    public void setCloseTime(long closeTime) {
        mCloseTime = closeTime;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public void setSuspendTime(long suspendTime) {
        mSuspendTime = suspendTime;
    }

    /**
     * Falls back to Object's default string if building the JSON fails.
     */
    @Override
    public String toString() {
        String s = super.toString();
        try {
            s = toJson().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;
    }
}
