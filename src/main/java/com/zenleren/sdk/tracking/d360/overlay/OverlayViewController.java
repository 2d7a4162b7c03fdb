package com.zenleren.sdk.tracking.d360.overlay;

import com.zenleren.sdk.tracking.d360.overlay.models.Overlay;

/**
 * Shows an overlay's content inside the overlay activity and reacts to its life cycle.
 */
public interface OverlayViewController {

    void onOverlayOpened(D360OverlayActivity overlayActivity, Overlay overlay);

    void onOverlayClicked(Overlay overlay);

    void onOverlayBackPressed(Overlay overlay);

    void onOverlayClosed(D360OverlayActivity overlayActivity, Overlay overlay);

    void onOverlayError(Overlay overlay, String errorMessage);
}
