package de.d360.android.sdk.v2.crm;

import de.d360.android.sdk.v2.net.CrmRequest;

import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Collects only the fields a caller set, so the PATCH body and update event carry just those
 * fields.
 */
public abstract class AbstractUpdater {

    protected HashMap<String, Object> values;

    protected AbstractUpdater() {
        values = new HashMap<>();
    }

    /**
     * Returns the value for a given key or null if not set
     */
    protected Object get(String key) {
        // Also returns null when a key was stored with a null value.
        return values.containsKey(key) ? values.get(key) : null;
    }

    /**
     * Returns the URL for the PATCH request to be made.
     * Implementation needs to resolve a URL based on the resource type being updated.
     */
    protected abstract String getUpdateRequestUrl();

    /**
     * Creates a JSON object from the currently set values and sends the patch request
     * to the class-wide valid target URL.
     *
     * @return true if the request was answered with status code 200
     */
    public boolean sendUpdateRequest() {
        boolean requestHadValidStatusCode = false;

        // With no values set, no request is sent and false is returned.
        if (!values.isEmpty()) {

            String updateRequestUrl = getUpdateRequestUrl();

            // Generate the JSON representation of the resource update
            String jsonRepresenatation = new JSONObject(values).toString();

            CrmRequest updateRequest = new CrmRequest(updateRequestUrl, "PATCH", jsonRepresenatation, 0);

            // Only status 200 counts as success; for example, 204 returns false.
            if (updateRequest.execute().getStatusCode() == HttpURLConnection.HTTP_OK) {
                requestHadValidStatusCode = true;
            }
        }

        return requestHadValidStatusCode;
    }

    /**
     * Triggers the update event for the given subclass.
     */
    public abstract void sendUpdateEvent();
}
