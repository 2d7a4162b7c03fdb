package de.d360.android.sdk.v2.sdk.overlay;

import android.content.Context;
import android.content.Intent;

import de.d360.android.sdk.v2.activities.D360UiOperationsActivity;
import de.d360.android.sdk.v2.core.D360SdkCore;
import com.zenleren.sdk.utils.D360Logger;

/**
 * The state of the overlay activity (D360UiOperationsActivity): starts it for an overlay,
 * terminates it, and tells whether an overlay image is still downloading.
 */
public class OverlayActivityState {

    /**
     * Where the overlay activity is in its life.
     */
    public enum State {
        /** Not started, or finished. */
        TERMINATED,
        /** Asked to start, not shown yet. */
        STARTING,
        /** On screen. */
        DISPLAYING,
    }

    private State state = State.TERMINATED;
    private boolean downloadingInProgress = false;

    public synchronized State getState() {
        return state;
    }

    public synchronized void setState(State state) {
        D360Logger.i("(OverlayActivityState#setState()) " + this.state + " -> " + state);
        this.state = state;
    }

    public synchronized boolean isDownloadingInProgress() {
        return downloadingInProgress;
    }

    public synchronized void setDownloadingInProgress(boolean downloadingInProgress) {
        this.downloadingInProgress = downloadingInProgress;
    }

    /**
     * Starts the overlay activity with the command its content provider reads, for the queued
     * asset.
     */
    public void startOverlayActivity(String command, long assetId) {
        Context context = D360SdkCore.getApplicationContext();
        if (context == null) {
            return;
        }
        setState(State.STARTING);
        Intent intent = new Intent(context, D360UiOperationsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(OverlayUiContentProvider.EXTRA_KEY_COMMAND, command);
        intent.putExtra(OverlayUiContentProvider.OVERLAY_ID, String.valueOf(assetId));
        context.startActivity(intent);
    }

    /**
     * Asks a started or shown overlay activity to close.
     */
    public void terminateOverlayActivity() {
        Context context = D360SdkCore.getApplicationContext();
        if (context == null || getState() == State.TERMINATED) {
            return;
        }
        context.sendBroadcast(new Intent(OverlayUiContentProvider.BROADCAST_ACTION_TERMINATE));
        context.sendBroadcast(new Intent(D360UiOperationsActivity.ACTION_CLOSE_ACTIVITY)
                .addCategory(D360UiOperationsActivity.CATEGORY_SDK_UI_OPERATION));
    }
}
