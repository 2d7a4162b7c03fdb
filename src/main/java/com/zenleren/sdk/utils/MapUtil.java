package com.zenleren.sdk.utils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MapUtil {

    final public static String TAG = "MapUtil";

    /**
     * Convert custom data of `d360` Map object received in FCM push into `d360` JSONObject
     *
     * @return JSONObject created from `d360` Map or null if any error occurred
     */
    public static JSONObject d360PushToJsonObject(Map<String, String> messageData) {

        if (messageData == null) {
            D360Logger.e("[" + TAG + "#d360PushToJsonObject] The given Map is null.");
            return null;
        }

        // FCM data values are all strings, so the d360 entry arrives as JSON text.
        JSONObject jsonPayload = new JSONObject(messageData);
        String isD360Push = jsonPayload.optString("d360");
        // optString returns empty for a missing key, and that marks the push as not belonging to
        // this SDK.
        if (isD360Push.isEmpty()) {
            D360Logger.w("[" + TAG + "#d360PushToJsonObject] The given Map doesn't belong to 360dialog.");
            return null;
        }
        try {
            // Only d360 is replaced by its parsed object, and every other entry stays a string.
            // Malformed d360 text yields null.
            jsonPayload.put("d360", new JSONObject(isD360Push));
            return jsonPayload;
        } catch (JSONException ex) {
            D360Logger.e("[" + TAG + "#d360PushToJsonObject] Couldn't create JSONObject: " + ex.getMessage());
            return null;
        }
    }
}
