/*
 * Parses the server's reply for an event into its id, status and optional registration data, and
 * rejects any reply that has no status.
 */
package com.zenleren.sdk.tracking.models;

import org.json.JSONObject;

public class EventResponse {

    /**
     * Known values of the status field; fromJsonObject stores the status as received and does not
     * check it against these.
     */
    public static final String STATUS_SUCCESS = "success";
    public static final String STATUS_IGNORED = "ignored";
    public static final String STATUS_FAILURE = "failure";

    public String mId;
    public String mStatus;
    public RegistrationData mRegistrationData;

    /**
     * method parses json object and returns an event response object
     * @return {@link EventResponse} object or null on error
     */
    public static EventResponse fromJsonObject(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.optString("status").isEmpty()) {
            return null;
        }

        EventResponse response = new EventResponse();
        // A missing id becomes an empty string, not null.
        response.setId(jsonObject.optString("id"));
        response.setStatus(jsonObject.optString("status"));

        // Registration data stays null when the key is absent. It is also null when
        // RegistrationData rejects the object for a missing token or device id.
        if (jsonObject.optJSONObject("registration_data") != null) {
            response.setRegistrationData(RegistrationData.fromJsonObject(jsonObject.optJSONObject("registration_data")));
        }

        return response;
    }

    public EventResponse setId(String id) {
        mId = id;
        return this;
    }

    public EventResponse setStatus(String status) {
        mStatus = status;
        return this;
    }

    public EventResponse setRegistrationData(RegistrationData registrationData) {
        mRegistrationData = registrationData;
        return this;
    }

    public String getId() {
        return mId;
    }

    public String getStatus() {
        return mStatus;
    }

    public RegistrationData getRegistrationData() {
        return mRegistrationData;
    }

}
