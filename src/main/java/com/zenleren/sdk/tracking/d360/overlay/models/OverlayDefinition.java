package com.zenleren.sdk.tracking.d360.overlay.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What an overlay shows, and the content loaded for it ahead of time when it is preloaded.
 */
public interface OverlayDefinition {

  void setPreload(boolean isPreload);

  boolean isPreload();

  String getPreloadedOverlay();

  OverlayDefinition setPreloadedOverlay(String preloadedOverlay);

  JSONObject toJson() throws JSONException;
}
