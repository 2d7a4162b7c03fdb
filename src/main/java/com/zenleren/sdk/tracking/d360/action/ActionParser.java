/*
 * Converts an Action's JSON payload string into either a custom payload or an overlay. Both
 * methods return null for a null action or a null payload.
 */
package com.zenleren.sdk.tracking.d360.action;

import com.zenleren.sdk.D360CustomPayload;
import com.zenleren.sdk.tracking.d360.action.models.Action;
import com.zenleren.sdk.tracking.d360.overlay.models.Overlay;
import com.zenleren.sdk.utils.D360Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionParser {
  public static D360CustomPayload toCustomPayload(final Action action) {
    if (action == null || action.getPayload() == null) {
      return null;
    }

    D360CustomPayload customPayload = null;

    // A payload that is not valid JSON, or that lacks a non-null "p" field, is logged and yields
    // null instead of throwing.
    try {
      JSONObject payloadObject = new JSONObject(action.getPayload());

      // The "p" value is read as a string, so a nested object such as {"k":1} is passed on as its
      // JSON text.
      if (payloadObject.has("p") && !payloadObject.isNull("p")) {
        customPayload = new D360CustomPayload(payloadObject.optString("p"), action.getContextualData());
      } else {
        D360Logger.e("[ActionParser#toCustomPayload()] Couldn't create D360CustomPayload. Invalid JSON payload received. Missing 'p' field.");
      }
    } catch (JSONException je) {
      D360Logger.e("[ActionParser#toCustomPayload()] Couldn't create D360CustomPayload. Invalid JSON payload received. Message: " + je.getMessage());
    }

    return customPayload;
  }

  public static Overlay toOverlay(final Action action) throws JSONException {
    if (action == null || action.getPayload() == null) {
      return null;
    }

    final Overlay overlay = Overlay.fromJsonString(action.getPayload());

    // Only an overlay that was built successfully receives the action's tracking payload,
    // contextual data and origin, through chained setters.
    if (overlay != null) {
      // Set trackingPayload, contextualData and origin taken from the action to the overlay
      overlay.setTrackingPayload(action.getTrackingPayload())
        .setContextualData(action.getContextualData())
        .setOrigin(action.getOrigin());
    }

    return overlay;
  }
}
