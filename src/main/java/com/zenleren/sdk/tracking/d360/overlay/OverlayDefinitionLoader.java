package com.zenleren.sdk.tracking.d360.overlay;

import com.zenleren.sdk.tracking.d360.overlay.models.Overlay;
import com.zenleren.sdk.tracking.d360.overlay.models.OverlayPreloadDataResult;

/**
 * Loads an overlay's content before it is shown.
 */
public interface OverlayDefinitionLoader {

    OverlayPreloadDataResult preloadOverlay(Overlay overlay);
}
