/*
 * Connects the SDK's in-app message controller to a delegate supplied by the app.
 * setInAppServiceDelegate registers this object as the controller's InAppDelegate and stores the
 * app delegate on that same controller. Each callback below then checks the message, the
 * controller and the stored delegate, and forwards the call to the app delegate. The app delegate
 * is held only by the controller, so every callback reads it back through getInAppServiceDelegate.
 * Until a delegate is set, each callback logs an error and returns null, false or nothing.
 */
package com.zenleren.sdk;

import android.app.Activity;

import com.zenleren.sdk.core.SdkCore;
import com.zenleren.sdk.tracking.d360.inapp.InAppController;
import com.zenleren.sdk.tracking.d360.inapp.InAppDelegate;
import com.zenleren.sdk.utils.D360Logger;

/**
 * Service layer class in charge of displaying InAppMessages.
 */
public class D360InAppService implements InAppDelegate {

    public final String LOG_PREFIX = "D360InAppService";

    /**
     * Passed unchanged from onInAppMessageDismissed to the app delegate.
     */
    public enum DismissReason {
        USER_ENGAGED,
        USER_CLOSED
    }

    /**
     * Returned by shouldDisplayInAppMessage, which returns null instead of any of these values
     * when it cannot reach the app delegate.
     */
    public enum DisplayChoice {
        NOW, DISCARD, MANUAL
    }

    public final InAppController mInAppController;

    /**
     * A null controller is only logged, so the object is still built; every method then returns
     * early at its own controller check.
     */
    public D360InAppService(InAppController inAppController) {
        this.mInAppController = inAppController;
        if (this.mInAppController == null) D360Logger.e("[D360InAppService#setInAppDelegate()] Ignoring this call. SDK is not initialized.");
    }

    /**
     * Sets callback listener you implemented. Needed for customizing and callback events specification.
     *
     * @param delegate D360InAppServiceDelegate implemented protocol
     */
    public void setInAppServiceDelegate(D360InAppServiceDelegate delegate) {
        if (mInAppController == null) {
            D360Logger.e("[D360InAppService#setInAppServiceDelegate()] InAppController is null.");
            return;
        }
        // A null delegate is ignored without a log, so this method cannot clear a delegate that
        // was set earlier.
        if (delegate != null) {
            // Makes the controller send its callbacks to the methods below, which then read the
            // app delegate stored on the next line.
            mInAppController.setInAppDelegate(this);
            mInAppController.setInAppServiceDelegate(delegate);
        }
    }

    /**
     * Calling this method means you are telling InAppMessage to be displayed NOW.
     *
     * @param inAppMessage InApp message
     */
    public void displayInAppMessage(D360InAppMessage inAppMessage) {
        // Only this method checks SDK initialization; the callbacks check the controller and
        // delegate alone.
        if (!SdkCore.getInstance().isInitialized()) {
            D360Logger.e("[D360InAppService#displayInAppMessage()] Couldn't displayInAppMessage before SDK initialisation.");
            return;
        }
        if (mInAppController == null) {
            D360Logger.e("[D360InAppService#displayInAppMessage()] InAppController is null.");
            return;
        }
        // The message is passed on without a null check here, unlike the callbacks below.
        mInAppController.openInAppMessage(inAppMessage);
    }

    @Override
    public Activity getActivityToDisplayInAppMessage(D360InAppMessage inAppMessage) {
        if (inAppMessage == null) {
            D360Logger.e("[D360InAppService#getActivityToDisplayInAppMessage()] InAppMessage is null");
            return null;
        }

        if (mInAppController == null) {
            D360Logger.e("[D360InAppService#getActivityToDisplayInAppMessage()] InAppController is null.");
            return null;
        }

        // The delegate is fetched again inside the else branch rather than kept in a local.
        if (mInAppController.getInAppServiceDelegate() == null) {
            D360Logger.e("[D360InAppService#getActivityToDisplayInAppMessage()] D360InAppServiceDelegate is not set.");
            // With no app delegate, null is returned, so no activity is offered for the message.
            return null;

        } else {
            return mInAppController.getInAppServiceDelegate().getActivityToDisplayInAppMessage(inAppMessage);
        }
    }

    @Override
    public void beforeDisplayInAppMessage(D360InAppMessage inAppMessage) {
        if (inAppMessage == null) {
            D360Logger.e("[D360InAppService#beforeDisplayInAppMessage()] InAppMessage is null.");
            return;
        }
        if (mInAppController == null) {
            D360Logger.e("[D360InAppService#beforeDisplayInAppMessage()] InAppController is null.");
            return;
        }

        // A missing delegate is only logged; the void callbacks have nothing to return.
        if (mInAppController.getInAppServiceDelegate() == null) {
            D360Logger.e("[D360InAppService#beforeDisplayInAppMessage()] D360InAppServiceDelegate is not set.");
        } else {
            mInAppController.getInAppServiceDelegate().beforeDisplayInAppMessage(inAppMessage);
        }
    }

    @Override
    public void onInAppMessageOpened(D360InAppMessage inAppMessage) {
        if (inAppMessage == null) {
            D360Logger.e("[D360InAppService#onInAppMessageOpened()] InAppMessage is null");
            return;
        }
        if (mInAppController == null) {
            D360Logger.e("[D360InAppService#onInAppMessageOpened()] InAppController is null.");
            return;
        }

        if (mInAppController.getInAppServiceDelegate() == null) {
            D360Logger.e("[D360InAppService#onInAppMessageOpened()] D360InAppServiceDelegate is not set.");
        } else {
            // The controller's "opened" event reaches the app as afterDisplayInAppMessage.
            mInAppController.getInAppServiceDelegate().afterDisplayInAppMessage(inAppMessage);
        }
    }

    @Override
    public void onInAppMessageError(D360InAppMessage inAppMessage, String description) {
        if (inAppMessage == null) {
            D360Logger.e("[D360InAppService#onInAppMessageError()] InAppMessage is null");
            return;
        }
        if (mInAppController == null) {
            D360Logger.e("[D360InAppService#onInAppMessageError()] InAppController is null.");
            return;
        }

        if (mInAppController.getInAppServiceDelegate() == null) {
            D360Logger.e("[D360InAppService#onInAppMessageError()] D360InAppServiceDelegate is not set.");
        } else {
            // Reaches the app as onInAppMessageDisplayFail, with the description passed through as
            // given.
            mInAppController.getInAppServiceDelegate().onInAppMessageDisplayFail(inAppMessage, description);
        }
    }

    @Override
    public void onInAppMessageDismissed(D360InAppMessage inAppMessage, DismissReason dismissReason) {
        if (inAppMessage == null) {
            D360Logger.e("[D360InAppService#onInAppMessageDismissed()] InAppMessage is null");
            return;
        }
        if (mInAppController == null) {
            D360Logger.e("[D360InAppService#onInAppMessageDismissed()] InAppController is null.");
            return;
        }

        if (mInAppController.getInAppServiceDelegate() == null) {
            D360Logger.e("[D360InAppService#onInAppMessageDismissed()] D360InAppServiceDelegate is not set.");
        } else {
            mInAppController.getInAppServiceDelegate().onInAppMessageDismissed(inAppMessage, dismissReason);
        }
    }

    @Override
    public DisplayChoice shouldDisplayInAppMessage(D360InAppMessage inAppMessage) {
        if (inAppMessage == null) {
            D360Logger.e("[D360InAppService#shouldDisplayInAppMessage()] InAppMessage is null.");
            return null;
        }

        if (mInAppController == null) {
            D360Logger.e("[D360InAppService#shouldDisplayInAppMessage()] InAppController is null.");
            return null;
        }

        if (mInAppController.getInAppServiceDelegate() == null) {
            D360Logger.e("[D360InAppService#shouldDisplayInAppMessage()] D360InAppServiceDelegate is not set.");
            // Null here means no DisplayChoice was made, which is different from NOW, DISCARD or
            // MANUAL.
            return null;
        } else {
            return mInAppController.getInAppServiceDelegate().shouldDisplayInAppMessage(inAppMessage);
        }
    }

    @Override
    public boolean shouldDismissInAppMessage(D360InAppMessage inAppMessage) {
        if (inAppMessage == null) {
            D360Logger.e("[D360InAppService#shouldDismissInAppMessage()] InAppMessage is null");
            return false;
        }

        if (mInAppController == null) {
            D360Logger.e("[D360InAppService#shouldDismissInAppMessage()] InAppController is null.");
            return false;
        }

        if (mInAppController.getInAppServiceDelegate() == null) {
            D360Logger.e("[D360InAppService#shouldDismissInAppMessage()] D360InAppServiceDelegate is not set.");
            // When the delegate is missing, false is returned, the same result as the app
            // declining to dismiss.
            return false;
        } else {
            return mInAppController.getInAppServiceDelegate().shouldDismissInAppMessage(inAppMessage);
        }
    }

}
