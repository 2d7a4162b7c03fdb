package de.d360.android.sdk.v2.sdk.ui;

import de.d360.android.sdk.v2.storage.D360SharedPreferences;
import com.zenleren.sdk.utils.D360Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the UI operation (an overlay or a banner to display) that the app runs on its next start.
 */
public class UiOperationsManager {

    public static final String NEXT_START_OPERATION_KEY = "nextStartOperation";

    /**
     * The operation as JSON text: {"operation": name, "id": id}.
     */
    public static String buildOperation(String operation, String id) {
        JSONObject json = new JSONObject();
        try {
            json.put("operation", operation);
            json.put("id", id);
        } catch (JSONException e) {
            D360Logger.e("(UiOperationsManager#buildOperation()) Invalid JSON. Message: " + e.getMessage());
        }
        return json.toString();
    }

    /**
     * Stores the operation for the next start, replacing an earlier one.
     */
    public void setNextStartOperation(String operation) {
        D360SharedPreferences prefs = D360SharedPreferences.getInstance();
        if (prefs != null) {
            prefs.setString(NEXT_START_OPERATION_KEY, operation);
        }
    }
}
