package de.d360.android.sdk.v2.sdk.requestModel;

import org.json.JSONObject;

/**
 * An event ready for the queue: its payload and the delay in seconds before it may be sent.
 */
public class EventModel {

    private JSONObject payload;
    private int delay;

    public JSONObject getPayload() {
        return payload;
    }

    public void setPayload(JSONObject payload) {
        this.payload = payload;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }
}
