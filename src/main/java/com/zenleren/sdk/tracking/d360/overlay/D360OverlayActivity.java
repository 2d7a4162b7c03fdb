/*
 * Screen that displays one queued overlay. When the system creates it, the constructor looks up
 * the overlay controller through the SDK core. onCreate then takes the overlay either from the
 * saved Bundle or from the controller's queue, using the id in the launching Intent. It picks a
 * view controller by overlay type and passes the overlay to it. Back presses and destruction are
 * forwarded to that view controller, and saved state keeps the overlay across recreation.
 */
package com.zenleren.sdk.tracking.d360.overlay;

import android.app.Activity;
import android.os.Bundle;

import com.zenleren.sdk.R;
import com.zenleren.sdk.core.SdkCore;
import com.zenleren.sdk.tracking.TrackingNetworkController;
import com.zenleren.sdk.tracking.d360.D360TrackingNetwork;
import com.zenleren.sdk.tracking.d360.overlay.models.Overlay;
import com.zenleren.sdk.utils.D360Logger;

public class D360OverlayActivity extends Activity
{
    public final String LOG_PREFIX = "D360OverlayActivity";
    public static final String EXTRA_OVERLAY = "overlay";

    public Overlay mOverlay;
    public OverlayController mOverlayController;
    public OverlayViewController mOverlayViewController;

    public D360OverlayActivity()
    {
        if (SdkCore.getInstance().isInitialized())
        {
            // Runs when the system instantiates the activity, before onCreate. The service and the
            // network are looked up by name and cast. The field stays null when the SDK is not
            // initialized, which onCreate treats as a failure.
            mOverlayController = ((D360TrackingNetwork) ((TrackingNetworkController)SdkCore.getInstance().getService("TrackingNetworkController")).getTrackingNetwork("360 Tracking")).getOverlayController();
        }
        else
        {
            D360Logger.e("[" + LOG_PREFIX + "] Couldn't start Overlay Activity before SDK initialization.");
        }
    }

    private void requestOverlay()
    {
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey(OverlayController.INTENT_EXTRA_OVERLAY_ID)) {
            String overlayId = getIntent().getStringExtra(OverlayController.INTENT_EXTRA_OVERLAY_ID);
            // Without a controller (SDK not initialized) there is no queue to take the overlay from
            if (mOverlayController != null) {
                // Popping removes this overlay and also drops every other pending overlay,
                // reporting each one as an error, so a second pop for the same id returns null.
                mOverlay = mOverlayController.popOverlayFromQueue(overlayId);
            }
        }
        else
        {
            D360Logger.e("[" + LOG_PREFIX + "#requestOverlay()] Error: no Intent found") ;
        }
    }

    private void setupViewController()
    {
        if (mOverlay != null) {
            // Only the HTML type yields a view controller; any other type returns null, which
            // onCreate then reports.
            mOverlayViewController = OverlayFactory.getViewController(mOverlay.getType());
        } else {
            D360Logger.e("[" + LOG_PREFIX + "#setupViewController()] Error: no Overlay found") ;
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(mOverlayViewController != null && mOverlay != null) {
            mOverlayViewController.onOverlayBackPressed(mOverlay);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_d360_overlay);

        // On recreation the overlay comes from the Bundle written in onSaveInstanceState, because
        // it was already removed from the queue on first creation.
        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_OVERLAY)) {
            mOverlay = savedInstanceState.getParcelable(EXTRA_OVERLAY);
        } else {
            requestOverlay();
        }

        setupViewController();

        // Both controllers must exist to open the overlay; otherwise each missing one is logged
        // and the activity finishes without showing anything.
        if (mOverlayViewController != null && mOverlayController != null) {
            D360Logger.i("[" + LOG_PREFIX + "#handleLoadingOverlay()] Loading the overlay.");
            mOverlayViewController.onOverlayOpened(this, mOverlay);
            return;
        }

        if (mOverlayViewController == null) {
            D360Logger.e("[" + LOG_PREFIX + "#onCreate()] Error: no OverlayViewController found") ;
        }
        if (mOverlayController == null) {
            D360Logger.e("[" + LOG_PREFIX + "#onCreate()] Error: no OverlayController found") ;
        }
        finish();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Closing is reported only when an overlay and its view controller were set up in
        // onCreate.
        if(mOverlayViewController != null && mOverlay != null) {
            mOverlayViewController.onOverlayClosed(this, mOverlay);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(EXTRA_OVERLAY, mOverlay);
        super.onSaveInstanceState(outState);
    }
}
