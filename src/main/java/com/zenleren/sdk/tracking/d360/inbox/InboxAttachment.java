package com.zenleren.sdk.tracking.d360.inbox;

import com.zenleren.sdk.D360InboxAttachment;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class InboxAttachment extends D360InboxAttachment {

    public static final String TAG = "InboxAttachment";
    public static final String URL = "u";
    public static final String TYPE = "t";

    /**
     * Instantiates a new {@link InboxAttachment} object from a given JSON string
     *
     * @param json the JSON representation of an {@link InboxAttachment} object as a {@link String}
     * @return the instantiated {@link InboxAttachment} object, or null if the string is null or has no URL
     */
    public static InboxAttachment fromJsonString(String json) throws MalformedURLException, JSONException {
        // Null input yields null. Malformed JSON throws JSONException from the parse below.
        if (json == null) {
            return null;
        }

        InboxAttachment inboxAttachment = new InboxAttachment();
        JSONObject jsonObject = new JSONObject(json);

        // A missing "u" key yields null rather than an exception. Callers must handle both
        // outcomes.
        if (!jsonObject.has(URL)) {
            return null;

        } else {
            // An unparsable URL string throws MalformedURLException instead of returning null.
            URL url = new URL(jsonObject.getString(URL));
            inboxAttachment.setUrl(url);

            if (jsonObject.has(TYPE)) {
                inboxAttachment.setType(jsonObject.getString(TYPE));

            } else {
                // Without an explicit "t" key, the type is inferred from the URL.
                inboxAttachment.setType(InboxUtil.getMimeTypeFromURL(url));
            }
        }

        return inboxAttachment;
    }

    public InboxAttachment setType(String type) {
        this.mType = type;
        return this;
    }

    public InboxAttachment setUrl(URL url) {
        this.mUrl = url;
        return this;
    }

    /**
     * Creates a JSON object of the {@link InboxAttachment}
     *
     * @return the JSON object representation of this {@link InboxAttachment}
     * @throws JSONException if a value cannot be put into the JSON object
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();

        // Assumes a URL has been set; a null URL throws NullPointerException here. A null type
        // leaves the "t" key out.
        json.put(URL, getUrl().toString());
        json.put(TYPE, getType());

        return json;
    }
}
