package com.melsalix.adIntegration;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melsalix.adIntegration.AdFormats.MelsalixBannerAdView;
import com.melsalix.adIntegration.DebugInfo.DebugInfo;
import com.melsalix.adIntegration.DebugInfo.DebugLabel;

/**
 * An subclass of Framelayout used to display any example of the MelsalixBannerAdView.
 * It only has one child view which is the ad itself or any child view the ad has added to it (debugLabels for example).
 */
public class MelsalixAdView extends FrameLayout {
    private boolean isUserStillTouchingTheAd = false;

    public MelsalixAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Method which adds and view to this framelayout.
     * First clears any old children, adds new childview to this frameview, then adds the debuglabel if in dev mode.
     * @param melsalixBannerAdView, the banner ad view whose ad view is shown.
     */
    public void addBannerAdView(MelsalixBannerAdView melsalixBannerAdView) {
        // Clears the previous ad and its debug label, so repeated calls never stack ads.
        removeAllViews();
        addView(melsalixBannerAdView.getAdView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Read only when an ad is added; turning developer mode on later shows labels from the
        // next added ad on.
        if(Melsalix.developerModeEnabled) {
            addDebugLabel(melsalixBannerAdView);
        }
    }

    /**
     * Handler and runnable for when the user press the ad for more than 3 seconds. Then the debugMode is switched on.
     */
    private final Handler longPressHandler = new Handler();
    private final Runnable mLongPressed = new Runnable() {
        @Override
        public void run() {
            if(isUserStillTouchingTheAd) {
                // Nothing in this class turns the flag off again.
                Melsalix.developerModeEnabled = true;
                showDeveloperModeConfirmation();
                // Every move event queues another copy of this runnable, so all remaining copies
                // are dropped here.
                longPressHandler.removeCallbacks(this);
            }
        }
    };

    /**
     * Method for dev gesture. Checks whether three fingers are touching the ad.
     * @param motionEvent, the motion event seen in onInterceptTouchEvent.
     * @return true or false if threefinger touch or not
     */
    private boolean isDebugGesture(MotionEvent motionEvent) {
        return motionEvent.getPointerCount() == 3;
    }

    /**
     * Method used in onInterceptTouchEvent to check for customTouch event.
     * In the case below do we only intercept pointer press of the screen.
     */
    private boolean shouldIntercept(int action) {
        return (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN;
    }

    /**
     * Method which adds a debug label in the top left corner of the melsalixAdView.
     */
    private void addDebugLabel(MelsalixBannerAdView melsalixBannerAdView) {
        DebugInfo debugInfo = melsalixBannerAdView.getDebugInfo();
        DebugLabel debugLabel = (DebugLabel) View.inflate(getContext(), R_2.layout.debug_label,null);
        debugLabel.setDebugInfo(debugInfo);
        // Index getChildCount() puts the label last, so it is drawn over the ad.
        super.addView(debugLabel, super.getChildCount(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getActionMasked();
        // Takes over the touch stream only when an extra finger lands and exactly three fingers
        // are down.
        return !(action == MotionEvent.ACTION_CANCEL ||
                action == MotionEvent.ACTION_UP) && shouldIntercept(action) && isDebugGesture(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Moving while touching starts the long-press timer
        if(event.getAction() == MotionEvent.ACTION_MOVE) {
            // The earliest queued copy fires 3000 ms after the first move unless the gesture ends
            // first.
            longPressHandler.postDelayed(mLongPressed, 3000L);
            isUserStillTouchingTheAd = true;
        }

        // Unmasked action, so lifting one of several fingers does not stop the timer; only a full
        // lift or cancel does.
        if((event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)
                && isUserStillTouchingTheAd) {
            isUserStillTouchingTheAd = false;
            longPressHandler.removeCallbacks(mLongPressed);
        }

        return false;
    }

    /**
     * Method which show dialog about when debugmode is switched on.
     */
    private void showDeveloperModeConfirmation() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setTitle("Ad Debugging Mode");
        dialogBuilder.setMessage("Ad debugging mode has been switched on. Force close the app to switch it back off.");
        dialogBuilder.setPositiveButton("OK", null);
        dialogBuilder.create().show();
    }
}
