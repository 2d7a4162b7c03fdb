package com.zenleren.sdk;

import org.json.JSONObject;

/**
 * An in-app message as the app sees it: its id, where it came from and its contextual data.
 */
public abstract class D360InAppMessage {

    public abstract JSONObject getContextualData();

    public abstract String getId();

    public abstract String getOrigin();
}
