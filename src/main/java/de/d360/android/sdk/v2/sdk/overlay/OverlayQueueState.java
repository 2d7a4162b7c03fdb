package de.d360.android.sdk.v2.sdk.overlay;

import de.d360.android.sdk.v2.storage.db.datasource.AssetQueueDataSource;

/**
 * Tells whether an overlay waits in the asset queue for a moment ("now", "nextStart",
 * "triggerFromNotification").
 */
public class OverlayQueueState {

    public boolean isOverlayQueued(String displayAt) {
        return AssetQueueDataSource.getInstance().getLastRecord(displayAt) != null;
    }
}
