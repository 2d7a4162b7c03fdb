/*
 * Turns raw push data from a map or a Bundle into a JSONObject by parsing the string stored under
 * "d360", returning null when the data is empty, the key is absent or the text is not valid JSON.
 * It also keeps a lazily created lookup map for availability codes.
 */
package com.zenleren.sdk.tracking.d360.push;

import android.os.Bundle;

import com.zenleren.sdk.utils.D360Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Util class holding helper methods and constants commonly used in push receiver manager classes.
 */
public class PushUtils {

	public static String MESSAGE_RECEIVED_TAG = "[Push#onMessageReceived()]";

	/**
	 * Created empty on the first getAvailabilityAsString call; a code with no entry yields null.
	 */
	public static HashMap<Integer, String> sConnectionResultMap;

	public static void generatesConnectionResultMap() {
		sConnectionResultMap = new HashMap<>();
	}

    public static String getAvailabilityAsString(int errorCode) {
        if (sConnectionResultMap == null) {
            generatesConnectionResultMap();
        }

        return sConnectionResultMap.get(errorCode);
    }

	/**
	 * rawData must be non-null; an empty map logs an error and returns null. The result is the
	 * parsed inner value of "d360", not an object containing that key.
	 */
	public static JSONObject getValidPayload(final Map<String, String> rawData) {
		JSONObject payload = null;

		if (!rawData.isEmpty()) {
			String rawJson = rawData.get("d360");
			payload = payloadToJson(rawJson);
		} else {
			D360Logger.e(MESSAGE_RECEIVED_TAG + " Error in data payload: data is empty");
		}

		return payload;
	}

	/**
	 * Never throws: null input logs a warning and invalid JSON logs an error, both returning null.
	 */
	public static JSONObject payloadToJson(final String rawPayload) {
		if (rawPayload != null) {
			try {
				return new JSONObject(rawPayload);
			} catch (JSONException e) {
				D360Logger.e(MESSAGE_RECEIVED_TAG + " Error: " + e.getMessage());
			}
		} else {
			D360Logger.w(MESSAGE_RECEIVED_TAG + " Data ignored.");
		}

		return null;
	}

	/**
	 * Same as the map version; Bundle.getString gives null when the key is absent or not a string,
	 * which ends as "Data ignored" and null.
	 */
	public static JSONObject getValidPayload(final Bundle dataBundle) {
		JSONObject payload = null;

		if (!dataBundle.isEmpty()) {
			String rawJson = dataBundle.getString("d360");
			payload = payloadToJson(rawJson);
		} else {
			D360Logger.e(MESSAGE_RECEIVED_TAG + " Error in data payload: data is empty");
		}

		return payload;
	}
}
