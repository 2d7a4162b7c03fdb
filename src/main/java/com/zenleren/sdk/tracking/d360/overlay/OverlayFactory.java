/*
 * Maps an overlay type to the helpers that load and show it. Only HTML is supported: it gives an
 * HtmlOverlayClient bound to the given Context for preloading and an HtmlOverlayViewController for
 * display. Every other type, including null, gives null, which callers treat as an error.
 */
package com.zenleren.sdk.tracking.d360.overlay;

import android.content.Context;

import com.zenleren.sdk.core.SdkCore;
import com.zenleren.sdk.tracking.d360.inapp.InAppController;
import com.zenleren.sdk.tracking.d360.overlay.html.HtmlOverlayClient;
import com.zenleren.sdk.tracking.d360.overlay.html.HtmlOverlayViewController;
import com.zenleren.sdk.tracking.d360.overlay.models.Overlay;

public class OverlayFactory {

    public static OverlayDefinitionLoader getDefinitionLoader(Context context, Overlay.Type type) {
        if(Overlay.Type.HTML == type) {
            return new HtmlOverlayClient(context);
        }

        return null;
    }

    public static OverlayViewController getViewController(Overlay.Type type) {
        if(Overlay.Type.HTML == type) {
            // Both controllers are fetched from the SDK core singleton on each call.
            InAppController inAppController = SdkCore.getInstance().get360NetworkInAppController();
            OverlayController overlayController = SdkCore.getInstance().get360NetworkOverlayController();
            return new HtmlOverlayViewController(inAppController, overlayController);
        }

        return null;
    }

}
