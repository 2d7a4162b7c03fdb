/*
 * Displays in-app messages on request. openInAppMessage first checks that the message, the service
 * delegate and the overlay controller are all present. It then tells the service delegate the
 * message is about to show and hands the message's stored action to the action controller on the
 * manual display channel. setInAppDelegate also forwards its delegate to the overlay controller so
 * that both hold the same one.
 */
package com.zenleren.sdk.tracking.d360.inapp;

import com.zenleren.sdk.D360InAppMessage;
import com.zenleren.sdk.D360InAppServiceDelegate;
import com.zenleren.sdk.tracking.d360.action.ActionController;
import com.zenleren.sdk.tracking.d360.action.models.Action;
import com.zenleren.sdk.tracking.d360.action.models.ActionChannel;
import com.zenleren.sdk.tracking.d360.overlay.OverlayController;
import com.zenleren.sdk.utils.D360Logger;

public class InAppController {
    public final String LOG_PREFIX = "InAppController";

    public OverlayController mOverlayController;
    public InAppDelegate mInAppDelegate;
    public D360InAppServiceDelegate mInAppServiceDelegate;
    public final ActionController mActionController;

    public InAppController(OverlayController overlayController, ActionController actionController) {
        mOverlayController = overlayController;
        mActionController = actionController;
    }

    public InAppDelegate getInAppDelegate() {
        return mInAppDelegate;
    }

    public D360InAppServiceDelegate getInAppServiceDelegate() {
        return mInAppServiceDelegate;
    }

    public void openInAppMessage(D360InAppMessage inAppMessage) {
        if (inAppMessage == null) {
            D360Logger.e("[InAppController#openInAppMessage()] InAppMessage is null");
            return;
        } else if (mInAppServiceDelegate == null) {
            D360Logger.e("[InAppController#openInAppMessage] D360InAppServiceDelegate is not set.");
            return;
        } else if (mOverlayController == null) {
            D360Logger.e("[InAppController#openInAppMessage] OverlayController is null.");
            return;
        }


        if (inAppMessage instanceof OverlayInAppMessage) {
            OverlayInAppMessage inAppMessageOverlay = (OverlayInAppMessage) inAppMessage;

            // The delegate is notified before the action is checked, so it hears about the message
            // even when no action gets dispatched.
            mInAppServiceDelegate.beforeDisplayInAppMessage(inAppMessageOverlay);
            Action action = inAppMessageOverlay.getAction();
            if(action != null) {
                // A message built without setAction has no action and ends in the error branch
                // below.
                mActionController.onActionReceived(action, ActionChannel.DISPLAY_CHOICE_MANUAL);
            } else {
                D360Logger.e("[InAppController#openInAppMessage()] Unable to get the InApp's original action");
            }
        } else {
          D360Logger.e("[InAppController#openInAppMessage()] Type of InAppMessage is unknown.");
        }
    }

    public void setInAppDelegate(InAppDelegate delegate) {
        mInAppDelegate = delegate;
        // With no overlay controller, the delegate is only kept here.
        if (mOverlayController != null) {
            mOverlayController.setInAppDelegate(delegate);
        }
    }

    public void setInAppServiceDelegate(D360InAppServiceDelegate delegate) {
        mInAppServiceDelegate = delegate;
    }
}
