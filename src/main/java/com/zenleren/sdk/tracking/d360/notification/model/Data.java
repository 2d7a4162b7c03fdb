package com.zenleren.sdk.tracking.d360.notification.model;

import org.json.JSONObject;

/** Data model object for {@link Notification}'s inner <i>data</i> key */

public class Data {
    /**
     * Sent to the launch activity as a JSON string under the extra d360, and returned as the
     * payload. When null, no tap intent is built.
     */
    public JSONObject mData;

    /**
     * Getter for the data
     *
     * @return {@link JSONObject} data
     */
    public JSONObject getData() {
        return mData;
    }

    /**
     * Setter for the data
     *
     * @param data data for {@link Notification}
     *
     * @return {@link Data}
     */
    public Data setData(JSONObject data) {
        this.mData = data;

        return this;
    }
}
