/*
 * Wraps an Overlay as an in-app message. The id, origin and contextual data are read from the
 * overlay on each call, and each getter logs an error and returns null when the overlay is
 * missing. The action to run on display is attached separately through setAction.
 */
package com.zenleren.sdk.tracking.d360.inapp;

import com.zenleren.sdk.D360InAppMessage;
import com.zenleren.sdk.tracking.d360.action.models.Action;
import com.zenleren.sdk.tracking.d360.overlay.models.Overlay;
import com.zenleren.sdk.utils.D360Logger;

import org.json.JSONObject;

public class OverlayInAppMessage extends D360InAppMessage {
    public final static String LOG_TAG = "OverlayInAppMessage";
    public Action mAction;
    public Overlay mOverlay;

    public OverlayInAppMessage(Overlay overlay) {
        mOverlay = overlay;
    }

    /**
     * Returns null after logging when the overlay is null, so callers must check the result. The
     * new message has no action until setAction is called.
     */
    public static OverlayInAppMessage fromOverlay(Overlay overlay) {
        OverlayInAppMessage inAppMessage = null;

        if (overlay != null) {
            inAppMessage = new OverlayInAppMessage(overlay);
        } else {
            D360Logger.e("[OverlayInAppMessage#fromOverlay] Can't generate OverlayInAppMessage from Overlay. Overlay is null.");
        }

        return inAppMessage;
    }

    public Action getAction() {
        return mAction;
    }

    @Override
    public JSONObject getContextualData() {
        JSONObject contextualData = null;

        if (mOverlay != null) {
            // Returns the overlay's object directly. The local variable is used only on the
            // null-overlay path, where it stays null.
            return mOverlay.getContextualData();
        } else {
            D360Logger.e("[OverlayInAppMessage#getContextualData] Can't get the Contextual Data from Overlay. Overlay is null.");
        }

        return contextualData;
    }

    @Override
    public String getId() {
        String id = null;

        if (mOverlay != null) {
            id = mOverlay.getId();
        } else {
            D360Logger.e("[OverlayInAppMessage#getId] Can't get the Id from Overlay. Overlay is null.");
        }

        return id;
    }

    @Override
    public String getOrigin() {
        String origin = null;

        if (mOverlay != null) {
            origin = mOverlay.getOrigin();
        } else {
            D360Logger.e("[OverlayInAppMessage#getOrigin] Can't get the Origin from Overlay. Overlay is null.");
        }

        return origin;
    }

    public Overlay getOverlay() {
        return mOverlay;
    }

    /**
     * Returns this, so the action can be attached in the same expression, for example
     * fromOverlay(o).setAction(a) when o is not null.
     */
    public OverlayInAppMessage setAction(Action action) {
        mAction = action;
        return this;
    }
}
