package com.zenleren.sdk;

import org.json.JSONObject;

/**
 * This class contains a custom payload together with the contextual data
 * associated with the clicked element.
 */
@SuppressWarnings({"UnusedDeclaration", "WeakerAccess"})
public class D360CustomPayload {
    // Fields are public and the getters return them directly. Changes to the returned JSONObject
    // therefore affect this instance.
    public JSONObject mContextualData;
    public String mPayload;

    /**
     * Creates an instance of the D360CustomPayload
     *
     * @param customPayload The custom payload
     * @param contextualData The contextual data given to the clicked element
     */
    public D360CustomPayload(String customPayload, JSONObject contextualData) {
        mPayload = customPayload;
        mContextualData = contextualData;
    }

    /**
     * @return A JSONObject key/value pair representing the contextual data.
     */
    public JSONObject getContextualData() {
        return mContextualData;
    }
    /**
     * @return The custom payload
     */
    public String getPayload() {
        return mPayload;
    }

    public void setPayload(String payload) {
        this.mPayload = payload;
    }
}
