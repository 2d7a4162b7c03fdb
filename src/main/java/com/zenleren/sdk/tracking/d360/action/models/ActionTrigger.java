package com.zenleren.sdk.tracking.d360.action.models;

import com.zenleren.sdk.utils.D360Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Says when an action fires. The default is NOW with no payload; EVENT carries an event payload.
 */
public class ActionTrigger {

    public static final String LOG_PREFIX = "ActionTrigger";
    public static final String FIELD_ACTION_TRIGGER_WHEN = "when";
    public static final String FIELD_ACTION_TRIGGER_PAYLOAD = "p";

    public When mWhen;

    /**
     * The trigger payload, can contain an {@link ActionTriggerEventPayload} if the {@link #mWhen} is
     * set to {@link When#EVENT}
     */
    public ActionTriggerPayload mTriggerPayload;

    public enum When {
        NOW,
        EVENT
    }

    /**
     * Only "event", in any case, maps to EVENT. Null, empty or unknown values fall back to NOW
     * rather than failing.
     */
    public static When parseTriggerWhen(String triggerWhen) {
        if ("event".equalsIgnoreCase(triggerWhen)) {
            return When.EVENT;
        } else {
            return When.NOW;
        }
    }

    public ActionTrigger() {
        mWhen = When.NOW;
        mTriggerPayload = null;
    }

    public ActionTrigger(String json) {
        this();

        // Empty or "null" text keeps the NOW default. json must not be null, because isEmpty would
        // throw NullPointerException.
        if (json.isEmpty() || json.equalsIgnoreCase("null")) return;

        JSONObject jsonShaped = null;
        try {
            jsonShaped = new JSONObject(json);
        } catch (JSONException e) {
            D360Logger.e("[" + LOG_PREFIX + "#fromJsonString()] Invalid JSON Payload received. Message: " + e.getMessage());
        }

        if (jsonShaped != null) {
            When when = ActionTrigger.parseTriggerWhen(jsonShaped.optString(FIELD_ACTION_TRIGGER_WHEN));

            setWhen(when);

            // A payload is parsed only for EVENT; any "p" on a NOW trigger is ignored. An EVENT
            // trigger can still end up with a null payload if "p" is missing or not an object.
            if (when == When.EVENT) {
                ActionTriggerPayload triggerPayload = ActionTriggerEventPayload.fromJsonString(jsonShaped.optString(FIELD_ACTION_TRIGGER_PAYLOAD));
                setTriggerPayload(triggerPayload);
            }
        }
    }

    /**
     * Gets the {@link #mTriggerPayload}
     *
     * @return {@link #mTriggerPayload}
     */
    public ActionTriggerPayload getTriggerPayload() {
        return mTriggerPayload;
    }

    /**
     * Gets the {@link #mWhen}
     *
     * @return {@link #mWhen}
     */
    public When getWhen() {
        return mWhen;
    }

    /**
     * Sets the {@link #mTriggerPayload}
     * @param triggerPayload the trigger payload to set
     * @return the called instance
     */
    public ActionTrigger setTriggerPayload(ActionTriggerPayload triggerPayload) {
        this.mTriggerPayload = triggerPayload;

        return this;
    }

    /**
     * Sets the {@link #mWhen}
     * @param when the value to set
     * @return the called instance
     */
    public ActionTrigger setWhen(When when) {
        this.mWhen = when;

        return this;
    }

    /**
     * Generates the JSON representation of this instance
     *
     * @return {@link JSONObject}
     * @throws JSONException if the JSON can't be built
     */
    public JSONObject toJson() throws JSONException {
        JSONObject payload = new JSONObject();

        if (mWhen != null) {
            // When is written as the constant name, such as "EVENT". parseTriggerWhen reads it
            // case-insensitively, so the value round-trips.
            payload.put(FIELD_ACTION_TRIGGER_WHEN, mWhen.toString());
        }

        if (mTriggerPayload != null) {
            payload.put(FIELD_ACTION_TRIGGER_PAYLOAD, mTriggerPayload.toJson());
        }

        return payload;
    }

    @Override
    public String toString() {
        // Falls back to Object.toString if the JSON cannot be built, so toString never throws
        // JSONException.
        String jsonString = super.toString();

        try {
            jsonString = toJson().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonString;
    }

}
