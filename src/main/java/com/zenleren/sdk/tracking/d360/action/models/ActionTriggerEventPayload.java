package com.zenleren.sdk.tracking.d360.action.models;

import com.zenleren.sdk.utils.D360Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event condition of an EVENT trigger: an event name plus filters kept as raw JSON text.
 */
public class ActionTriggerEventPayload implements ActionTriggerPayload {

    public static final String LOG_PREFIX = "ActionTriggerEventPayload";
    public static final String FIELD_TRIGGER_EVENT_NAME = "event";
    public static final String FIELD_TRIGGER_EVENT_FILTERS = "filters";

    public String mEventName;
    public String mFilters;

    /**
     * Gets the {@link ActionTriggerEventPayload} version of the given payload
     *
     * @param payload the raw json payload
     * @return {@link ActionTriggerEventPayload} instance, or null if the payload is missing or invalid
     */
    public static ActionTriggerEventPayload fromJsonString(String payload) {
        // Null or malformed input returns null. On a non-null result, missing, empty or "null"
        // fields stay null.
        JSONObject payloadJson = null;
        if (payload != null) {
            try {
                payloadJson = new JSONObject(payload);
            } catch (JSONException e) {
                D360Logger.e("[" + LOG_PREFIX + "#fromJsonString()] Invalid JSON Payload received. Message: " + e.getMessage());
            }
        }

        ActionTriggerEventPayload triggerPayload = null;
        if (payloadJson != null) {
            triggerPayload = new ActionTriggerEventPayload();

            String eventName = payloadJson.optString(FIELD_TRIGGER_EVENT_NAME);
            if (!eventName.isEmpty() && !eventName.equalsIgnoreCase("null")) {
                triggerPayload.setEventName(eventName);
            }

            // optString turns a nested "filters" object into its JSON text, which is what is
            // stored here.
            String filters = payloadJson.optString(FIELD_TRIGGER_EVENT_FILTERS);
            if (!filters.isEmpty() && !filters.equalsIgnoreCase("null")) {
                triggerPayload.setFilters(filters);
            }
        }

        return triggerPayload;
    }

    /**
     * Gets the {@link #mEventName} value
     *
     * @return the value
     */
    public String getEventName() {
        return mEventName;
    }

    /**
     * Gets the {@link #mFilters} value
     *
     * @return the value
     */
    public String getFilters() {
        return mFilters;
    }

    /**
     * Sets the {@link #mEventName} value
     *
     * @param value the value to set
     */
    public void setEventName(String value) {
        mEventName = value;
    }

    /**
     * Sets the {@link #mFilters} value
     *
     * @param value the value to set
     */
    public void setFilters(String value) {
        mFilters = value;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject payload = new JSONObject();

        if (mEventName != null) {
            payload.put(FIELD_TRIGGER_EVENT_NAME, mEventName);
        }

        if (getFilters() != null) {
            // The filters text is parsed again here. toJson throws JSONException if mFilters holds
            // text that is not a JSON object, and toString then falls back to Object's form.
            JSONObject jsonFilters = new JSONObject(getFilters());

            payload.put(FIELD_TRIGGER_EVENT_FILTERS, jsonFilters);
        }

        return payload;
    }

    @Override
    public String toString() {
        String payload = super.toString();

        try {
            payload = toJson().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return payload;
    }
}
