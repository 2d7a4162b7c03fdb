package de.d360.android.sdk.v2.interfaces;

import org.json.JSONObject;

/**
 * The app's callback for overlays: called when an overlay action runs, or with null values when
 * no overlay was shown at start.
 */
public interface D360OverlayCallbackInterface {

    /**
     * @param action the action run in the overlay, or null
     * @param processingData the data the campaign hands to the app, or null
     * @param isStartOverlay whether the overlay belongs to the app's start
     * @return true when the SDK may also run the overlay's own action
     */
    boolean execute(JSONObject action, String processingData, boolean isStartOverlay);
}
