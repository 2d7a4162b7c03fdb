/*
 * Models an action as a mutable record that travels in three forms. fromString builds it from a
 * JSON object with short keys, and toJson writes it back with the same keys. writeToParcel and the
 * private Parcel constructor move it between Android components as a fixed-order string array. The
 * nested trigger, tracking and contextual data go into the parcel as JSON text and are parsed
 * again on arrival. The database id and success flag appear only in the parcel form, not in the
 * JSON.
 */
package com.zenleren.sdk.tracking.d360.action.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenleren.sdk.utils.D360Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class Action implements Parcelable {
    public static final String LOG_PREFIX = "Action";

    /* JSON Fields */
    public static final String FIELD_ACTION_NAME = "n";
    public static final String FIELD_ACTION_PAYLOAD = "p";
    public static final String FIELD_ACTION_TRACKING_PAYLOAD = "tr";
    public static final String FIELD_ACTION_TRIGGER = "trigger";
    public static final String FIELD_ACTION_EXPIRES_AT = "expiresAt";
    public static final String FIELD_ACTION_DELAY_FOR = "delayFor";
    public static final String FIELD_ACTION_CONTEXTUAL_DATA = "ctx";
    public static final String FIELD_ACTION_ORIGIN = "origin";
    public static final String FIELD_ACTION_BACKEND_ID = "backend_id";

    /* Action fields */
    public String mName;
    public String mPayload;
    public JSONObject mTrackingPayload;
    public ActionTrigger mActionTrigger;
    public JSONObject mContextualData;
    /**
     * Zero when the JSON has no numeric delayFor; toJson always writes it.
     */
    public double mDelayFor;
    public String mExpiresAt;
    public String mOrigin;
    /**
     * mDbId and mSuccess are set only through their setters or the parcel; fromString and toJson
     * neither read nor write them.
     */
    public long mDbId;
    public boolean mSuccess;
    public String mBackendId;

    /**
     * Origin data to identify where the Action object was created from
     */
    public static final String ACTION_ORIGIN_NOTIFICATION = "origin notification",
            ACTION_ORIGIN_OVERLAY = "origin overlay",
            ACTION_ORIGIN_INBOX = "origin inbox",
            ACTION_ORIGIN_DATA = "origin data";

    /**
     * Returns null when the text is null, is not valid JSON, or lacks a usable name; parse errors
     * are logged, not thrown. String fields that are empty or equal to "null" in any case count as
     * absent and stay null.
     */
    public static Action fromString(String json) {
        JSONObject payload = null;

        if (json != null) {
            try {
                payload = new JSONObject(json);
            } catch (JSONException e) {
                // Invalid JSON leaves payload null, so the method falls through to the null result
                // below.
                D360Logger.e("[Action#fromString()] Invalid JSON Payload received. Message: " + e.getMessage());
            }
        }

        Action action = null;

        if (payload != null) {
            action = new Action();

            String name = payload.optString(FIELD_ACTION_NAME);
            if (!name.isEmpty() && !name.equalsIgnoreCase("null")) action.setName(name);

            String origin = payload.optString(FIELD_ACTION_ORIGIN);
            if (!origin.isEmpty() && !origin.equalsIgnoreCase("null")) {
                action.setOrigin(origin);
            }

            String actionPayload = payload.optString(FIELD_ACTION_PAYLOAD);
            if (!actionPayload.isEmpty() && !actionPayload.equalsIgnoreCase("null")) action.setPayload(actionPayload);

            // Tracking and contextual data are kept only when the key holds a JSON object; a value
            // of any other type is dropped.
            JSONObject tracking = payload.optJSONObject(FIELD_ACTION_TRACKING_PAYLOAD);
            if (tracking != null) action.setTrackingPayload(tracking);

            String expiresAt = payload.optString(FIELD_ACTION_EXPIRES_AT);
            if (!expiresAt.isEmpty() && !expiresAt.equalsIgnoreCase("null")) action.setExpiresAt(expiresAt);

            String backendId = payload.optString(FIELD_ACTION_BACKEND_ID);
            if (!backendId.isEmpty() && !backendId.equalsIgnoreCase("null")) action.setBackendId(backendId);

            // Contextual data
            JSONObject contextualData = payload.optJSONObject(FIELD_ACTION_CONTEXTUAL_DATA);
            if (contextualData != null) action.setContextualData(contextualData);

            // A missing trigger key yields an empty string, which the ActionTrigger constructor
            // turns into a default NOW trigger with no payload, so this always sets a non-null
            // trigger.
            ActionTrigger actionTrigger = new ActionTrigger(payload.optString(FIELD_ACTION_TRIGGER));
            action.setActionTrigger(actionTrigger);

            // Falls back to 0 when delayFor is absent or is not a number.
            double delayFor = payload.optDouble(FIELD_ACTION_DELAY_FOR, 0);
            action.setDelayFor(delayFor);
        }

        if (action != null) {
            // Because the trigger is always set above, the name alone decides validity here:
            // {"n":"ping"} yields a NOW action with delay 0, while {"p":"x"} yields null.
            if (action.getName() != null && action.getActionTrigger() != null) {
                D360Logger.i("[Action#fromString()] Action created: " + action);
            } else {
                D360Logger.e("[Action#fromString()] Can't create a valid action from given payload");

                action = null;
            }
        } else {
            D360Logger.e("[Action#fromString()] Action is null");
        }

        return action;
    }

    /**
     * Creates the JSON object representation of an {@link Action}
     *
     * @return {@link JSONObject}
     * @throws JSONException if anything goes wrong
     */
    public JSONObject toJson() throws JSONException {
        // Null fields are omitted and delayFor is always written. The trigger is nested as an
        // object; fromString reads it back as text through optString and parses it again.
        JSONObject jActionJSONShape = new JSONObject();

        if (getBackendId() != null) {
            jActionJSONShape.put(FIELD_ACTION_BACKEND_ID, getBackendId());
        }

        if (mName != null) {
            jActionJSONShape.put(FIELD_ACTION_NAME, mName);
        }

        if (mPayload != null) {
            jActionJSONShape.put(FIELD_ACTION_PAYLOAD, mPayload);
        }

        if (mTrackingPayload != null) {
            jActionJSONShape.put(FIELD_ACTION_TRACKING_PAYLOAD, mTrackingPayload);
        }

        if (mActionTrigger != null) {
            jActionJSONShape.put(FIELD_ACTION_TRIGGER, mActionTrigger.toJson());
        }

        if (mExpiresAt != null) {
            jActionJSONShape.put(FIELD_ACTION_EXPIRES_AT, mExpiresAt);
        }

        if (mContextualData != null) {
            jActionJSONShape.put(FIELD_ACTION_CONTEXTUAL_DATA, mContextualData);
        }

        if (mOrigin != null) {
            jActionJSONShape.put(FIELD_ACTION_ORIGIN, mOrigin);
        }

        jActionJSONShape.put(FIELD_ACTION_DELAY_FOR, mDelayFor);

        return jActionJSONShape;
    }


    public ActionTrigger getActionTrigger() {
        return mActionTrigger;
    }

    public String getBackendId() {
        return mBackendId;
    }

    public JSONObject getContextualData() {
        return mContextualData;
    }

    public long getDbId() {
        return mDbId;
    }

    public double getDelayFor() {
        return mDelayFor;
    }

    public String getExpiresAt() {
        return mExpiresAt;
    }

    public String getName() {
        return mName;
    }

    public String getOrigin() {
        return mOrigin;
    }

    public String getPayload() {
        return mPayload;
    }

    public JSONObject getTrackingPayload() {
        return mTrackingPayload;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    /**
     * Setters return this so calls can be chained, as in setName("ping").setDelayFor(2).
     */
    public Action setActionTrigger(ActionTrigger actionTrigger) {
        mActionTrigger = actionTrigger;

        return this;
    }

    public Action setBackendId(String backendId) {
        this.mBackendId = backendId;

        return this;
    }

    public Action setContextualData(JSONObject contextualData) {
        mContextualData = contextualData;

        return this;
    }

    public Action setDbId(long dbId) {
        mDbId = dbId;

        return this;
    }

    public Action setDelayFor(double delayFor) {
        mDelayFor = delayFor;

        return this;
    }

    public Action setExpiresAt(String expiresAt) {
        mExpiresAt = expiresAt;

        return this;
    }

    public Action setName(String name) {
        mName = name;

        return this;
    }

    public Action setOrigin(String origin) {
        mOrigin = origin;

        return this;
    }

    public Action setPayload(String payload) {
        mPayload = payload;

        return this;
    }

    public Action setSuccess(boolean success) {
        mSuccess = success;

        return this;
    }

    public Action setTrackingPayload(JSONObject trackingPayload) {
        mTrackingPayload = trackingPayload;

        return this;
    }

    @Override
    public String toString() {
        // backendId, dbId and success are left out of this text.
        return "Action[name=" + mName + ", origin=" + mOrigin + ", expiresAt=" + mExpiresAt + ", delayFor=" + mDelayFor + ", actionTrigger=" + mActionTrigger + ", trackingPayload=" + mTrackingPayload + ", contextualData=" + mContextualData + ", payload=" + mPayload + "]";
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field becomes text so a single string array carries them all. Null objects stay
        // null entries, and the numbers and the boolean become their decimal or true/false text.
        String trackingJson = null;
        if (mTrackingPayload != null) {
            trackingJson = mTrackingPayload.toString();
        }

        String triggerJson = null;
        if (mActionTrigger != null) {
            triggerJson = mActionTrigger.toString();
        }

        String contextualJson = null;
        if (mContextualData != null) {
            contextualJson = mContextualData.toString();
        }

        String delay = Double.toString(mDelayFor);
        String did = Long.toString(mDbId);
        String success = Boolean.toString(mSuccess);

        // This index order is the contract read by the private Parcel constructor; adding, moving
        // or removing an entry must be mirrored there, including its array size of 11.
        String[] values = new String[]{mName, mPayload, trackingJson, triggerJson, mExpiresAt, contextualJson, mOrigin, delay,mBackendId, did, success};

        dest.writeStringArray(values);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild Action objects from a Parcel.
     */
    public static final Creator<Action> CREATOR = new Creator<Action>() {

        @Override
        public Action createFromParcel(Parcel source) {
            return new Action(source);
        }

        @Override
        public Action[] newArray(int size) {
            return new Action[size];
        }
    };

    /**
     * Leaves every field null, 0 or false; fromString starts from this.
     */
    public Action() {
    }

    private Action(Parcel in) {
        // The size must match the eleven values written by writeToParcel.
        String[] values = new String[11];

        in.readStringArray(values);

        mName = values[0];
        mPayload = values[1];
        String trackingJson = values[2];
        String triggerJson = values[3];
        this.mExpiresAt = values[4];
        String contextualJson = values[5];
        this.mOrigin = values[6];
        String delay = values[7];
        this.mBackendId = values[8];
        String did = values[9];
        String success = values[10];

        // On bad text, each parse step below logs a debug message and leaves that field at its
        // default rather than failing the whole object.
        if (trackingJson != null) {
            try {
                mTrackingPayload = new JSONObject(trackingJson);
            } catch (JSONException e) {
                D360Logger.d("[Action#constructor(parcel)] Can't create tracking payload from received value: "
                        + trackingJson + ".\nMessage: " + e.getMessage());
            }
        }

        // The trigger text is the JSON produced by ActionTrigger.toString; text that is not valid
        // JSON leaves a NOW trigger with no payload.
        if (triggerJson != null) mActionTrigger = new ActionTrigger(triggerJson);

        if (contextualJson != null) {
            try {
                mContextualData = new JSONObject(contextualJson);
            } catch (JSONException e) {
                D360Logger.d("[Action#constructor(parcel)] Can't create contextual data from received value: "
                        + contextualJson + ".\nMessage: " + e.getMessage());
            }
        }

        if (delay != null) {
            try {
                // For example, a delay of 2.5 was written as "2.5" and reads back as 2.5.
                mDelayFor = Double.parseDouble(delay);
            } catch (NumberFormatException e) {
                D360Logger.d("[Action#constructor(parcel)] Can't create Double value for \"delayFor\" from received value: " + delay + ".\nMessage: " + e.getMessage());
            }
        }

        if (did != null) {
            try {
                mDbId = Long.parseLong(did);
            } catch (NumberFormatException e) {
                D360Logger.d("[Action#constructor(parcel)] Can't create Long value for \"dbId\" from received value: " + did + ".\nMessage: " + e.getMessage());
            }
        }

        if (success != null) {
            // Only "true", in any case, gives true; any other text gives false.
            mSuccess = Boolean.parseBoolean(success);
        }
    }
}
