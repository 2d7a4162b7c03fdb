package com.zenleren.sdk.tracking.d360.action.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What makes a stored action run, in the form stored with the action.
 */
public interface ActionTriggerPayload {

    JSONObject toJson() throws JSONException;
}
