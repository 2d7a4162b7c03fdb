package de.d360.android.sdk.v2.parsers;

import com.zenleren.sdk.utils.D360Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Brings the actions of a push message into the form ActionsParser reads: one JSON object per
 * action. Push payloads may carry an action as JSON text; it is decoded. Entries that are neither
 * are dropped.
 */
public class PushActionsNormalizer {

    public static JSONArray normalize(JSONArray actions, JSONObject context) {
        JSONArray normalized = new JSONArray();
        if (actions == null) {
            return normalized;
        }
        for (int i = 0; i < actions.length(); i++) {
            Object entry = actions.opt(i);
            if (entry instanceof JSONObject) {
                normalized.put(entry);
            } else if (entry instanceof String) {
                try {
                    normalized.put(new JSONObject((String) entry));
                } catch (JSONException e) {
                    D360Logger.w("(PushActionsNormalizer#normalize()) Dropping undecodable action at " + i
                            + " of push " + (context != null ? context.optString("senderId", null) : null));
                }
            } else {
                D360Logger.w("(PushActionsNormalizer#normalize()) Dropping action at " + i + ": not an object");
            }
        }
        return normalized;
    }
}
