/*
 * Holds the API token and device id from a registration reply, built only from JSON that carries
 * both as non-empty strings.
 */
package com.zenleren.sdk.tracking.models;

import org.json.JSONObject;

public class RegistrationData {

    public String mApiToken;
    public String mDeviceId;

    public static RegistrationData fromJsonObject(JSONObject jsonObject) {

        // Either value missing or empty rejects the whole object, so a result from this method
        // always has both fields non-empty.
        if (jsonObject == null || jsonObject.optString("api_token").isEmpty() || jsonObject.optString("device_id").isEmpty()) {
            return null;
        }

        RegistrationData registrationData = new RegistrationData();
        registrationData.setApiToken(jsonObject.optString("api_token"));
        registrationData.setDeviceId(jsonObject.optString("device_id"));

        return registrationData;
    }

    public RegistrationData setApiToken(String apiToken) {
        mApiToken = apiToken;
        return this;
    }

    public RegistrationData setDeviceId(String deviceId) {
        mDeviceId = deviceId;
        return this;
    }

    public String getApiToken() {
        return mApiToken;
    }

    public String getDeviceId() {
        return mDeviceId;
    }
}
