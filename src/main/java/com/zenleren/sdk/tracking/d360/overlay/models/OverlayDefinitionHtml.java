/*
 * Holds the settings for an HTML overlay: a URL, a close button, a preload flag and optional
 * preloaded HTML. toJson writes these under short keys, and fromJsonString reads the same keys
 * back into a new instance. toString reuses toJson and falls back to the default object text if
 * serializing fails.
 */
package com.zenleren.sdk.tracking.d360.overlay.models;

import com.zenleren.sdk.utils.D360Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Defines overlay to be displayed.
 * {@see OverlayDefinition}
 */
public class OverlayDefinitionHtml implements OverlayDefinition {

    /**
     * toJson and fromJsonString must share these keys, or a round trip loses fields.
     */
    private static final String URL = "u";
    private static final String PRELOADED_HTML = "html";
    private static final String BUTTON = "b";
    private static final String IS_PRELOAD = "preload";

    private String mUrl;
    /**
     * A default button is set here so toJson has one to serialize even when setCloseButton is
     * never called.
     */
    private CloseButton mCloseButton = new CloseButton();
    private boolean mIsPreload;
    private String mPreloadedOverlay;

    public OverlayDefinitionHtml setUrl(final String url) {
        mUrl = url;
        return this;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public void setPreload(boolean isPreload) {
        mIsPreload = isPreload;
    }

    @Override
    public boolean isPreload() {
        return mIsPreload;
    }

    @Override
    public String getPreloadedOverlay() {
        return mPreloadedOverlay;
    }

    @Override
    public OverlayDefinitionHtml setPreloadedOverlay(final String preloadedOverlay) {
        this.mPreloadedOverlay = preloadedOverlay;
        return this;
    }

    public OverlayDefinitionHtml setCloseButton(CloseButton button){
        this.mCloseButton = button;
        return this;
    }

    public CloseButton getCloseButton(){
        return mCloseButton;
    }

    @Override
    public String toString() {
        // If toJson throws, the default object text from super.toString is returned instead.
        String json = super.toString();
        try {
            json = toJson().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
    @Override
    public JSONObject toJson() throws JSONException {
        final JSONObject json = new JSONObject();
        json.put(URL, mUrl);
        // The button is embedded by parsing its toString output, so that output must be valid JSON
        // text or a JSONException is thrown.
        json.put(BUTTON, new JSONObject(mCloseButton.toString()));
        json.put(IS_PRELOAD, mIsPreload);
        json.put(PRELOADED_HTML,mPreloadedOverlay);
        return json;
    }
    /**
     * @return null if jsonString is null or empty
     */
    public static OverlayDefinitionHtml fromJsonString(final String jsonString) throws JSONException {

        if ((jsonString == null) || jsonString.isEmpty()) {
            D360Logger.d("[OverlayDefinitionHtml#fromJsonString()] " + "Null or empty JSON string received");
            return null;
        }
        final JSONObject jsonObject = new JSONObject(jsonString);

        // Input such as "{}" parses without error but yields no definition.
        if (jsonObject.length() == 0) {
            D360Logger.d("[OverlayDefinitionHtml#fromJsonString()] " + "Empty JSON object created from given string");
            return null;
        }
        final OverlayDefinitionHtml result = new OverlayDefinitionHtml();
        JSONObject sub = jsonObject.optJSONObject(BUTTON);
        // If "b" is missing or is not an object, a default button is used.
        CloseButton button = sub != null ? new CloseButton(sub) : new CloseButton();
        // A missing URL becomes an empty string, and a missing preload flag defaults to true. The
        // chain ends at setPreload because it returns void.
        result.setUrl(jsonObject.optString(URL))
                .setCloseButton(button)
                .setPreload(jsonObject.optBoolean(IS_PRELOAD,true));
        String html = jsonObject.optString(PRELOADED_HTML);
        // Both a missing key, which gives "", and a JSON null, which org.json turns into the text
        // "null", are skipped, so the preloaded overlay stays null.
        if(!html.isEmpty() && !html.contentEquals("null")){
            result.setPreloadedOverlay(html);
        }
        return result;
    }
}
