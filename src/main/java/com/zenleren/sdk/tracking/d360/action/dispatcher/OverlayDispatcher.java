/*
 * Shows an overlay in-app message that ActionParser.toOverlay builds from the action. The result
 * is cached in mOverlay and built lazily by whichever of validate(), preload() or execute() runs
 * first. validate() checks the overlay and the app state and records the action channel. execute()
 * then decides, with the app's InAppDelegate when one is registered, whether to open the overlay
 * now through the OverlayController. preload() starts a service from an intent the
 * OverlayController builds for the overlay and entity id. Calling validate() before execute()
 * matters, because only validate() sets mActionChannel.
 */
package com.zenleren.sdk.tracking.d360.action.dispatcher;

import android.content.Intent;

import com.zenleren.sdk.D360InAppService;
import com.zenleren.sdk.tracking.d360.action.AbstractActionDispatcher;
import com.zenleren.sdk.tracking.d360.action.ActionExecutionResult;
import com.zenleren.sdk.tracking.d360.action.ActionParser;
import com.zenleren.sdk.tracking.d360.action.ActionValidationResult;
import com.zenleren.sdk.tracking.d360.action.models.ActionChannel;
import com.zenleren.sdk.tracking.d360.action.models.ActionTrigger;
import com.zenleren.sdk.tracking.d360.action.models.ApplicationContext;
import com.zenleren.sdk.tracking.d360.inapp.InAppController;
import com.zenleren.sdk.tracking.d360.inapp.InAppDelegate;
import com.zenleren.sdk.tracking.d360.inapp.OverlayInAppMessage;
import com.zenleren.sdk.tracking.d360.overlay.OverlayController;
import com.zenleren.sdk.tracking.d360.overlay.OverlayUtil;
import com.zenleren.sdk.tracking.d360.overlay.models.Overlay;
import com.zenleren.sdk.utils.D360Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class OverlayDispatcher extends AbstractActionDispatcher {
    public static final String NAME = "overlay";
    public static final String LOG_PREFIX = "OverlayDispatcher";

    public final InAppController mInAppController;
    public final OverlayController mOverlayController;

    public Overlay mOverlay;
    /**
     * Set only by validate(). While it is null, execute() skips asking the delegate and shows the
     * overlay immediately.
     */
    public ActionChannel mActionChannel;

    public OverlayDispatcher(final InAppController inAppController, final OverlayController overlayController) {
        mOverlayController = overlayController;
        mInAppController = inAppController;
    }

    /**
     * A JSONException leaves mOverlay null, so the next call that needs the overlay tries again.
     */
    private void extractActionValues() {
        try {
            mOverlay = ActionParser.toOverlay(getAction());
        } catch (JSONException e) {
            D360Logger.e("[" + LOG_PREFIX + "#execute()] " + "Can't create the Overlay instance. Invalid JSON received. Message: " + e.getMessage());
        }
    }

    @Override
    public ActionExecutionResult execute() {
        ActionExecutionResult actionExecutionResult = new ActionExecutionResult();

        if (mOverlay == null) {
            extractActionValues();
        }

        if (mOverlay != null) {
            InAppDelegate inAppDelegate = mInAppController.getInAppDelegate();
            D360InAppService.DisplayChoice displayChoice = null;

            if (inAppDelegate != null) {
                OverlayInAppMessage overlayInAppMessage = OverlayInAppMessage.fromOverlay(mOverlay);
                if (overlayInAppMessage != null) {
                    overlayInAppMessage.setAction(getAction());

                    // The delegate is consulted only for a known channel other than
                    // DISPLAY_CHOICE_MANUAL; a null channel or DISPLAY_CHOICE_MANUAL skips it and
                    // falls back to NOW below.
                    if (mActionChannel != null && !mActionChannel.equals(ActionChannel.DISPLAY_CHOICE_MANUAL)) {
                        displayChoice = inAppDelegate.shouldDisplayInAppMessage(overlayInAppMessage);
                    }

                    // A null return from the delegate is also treated as NOW.
                    if (displayChoice == null) {
                        displayChoice = D360InAppService.DisplayChoice.NOW;
                    }

                    // MANUAL and DISCARD only log and do not open the overlay, yet the action
                    // still counts as executed and success is notified below.
                    switch (displayChoice) {
                        case MANUAL:
                            D360Logger.i("[" + LOG_PREFIX + "#execute] " + "The Overlay will be manually displayed.");
                            break;
                        case DISCARD:
                            D360Logger.i("[" + LOG_PREFIX + "#execute] " + "The Overlay is discarded.");
                            break;
                        case NOW:
                        default:
                            // The delegate is told before the overlay opens, so it sees each
                            // overlay that this path displays.
                            inAppDelegate.beforeDisplayInAppMessage(overlayInAppMessage);
                            mOverlayController.openOverlay(mOverlay);
                            break;
                    }

                    actionExecutionResult.setExecuted(true);
                    notifyExecutionSuccess();

                } else {
                    String message = "A public object D360OverlayInAppMessage for the delegate couldn't be created.";
                    notifyExecutionFailure();
                    D360Logger.e("[" + LOG_PREFIX + "#execute] " + message);
                    Map<String, String> params = new HashMap<>();
                    params.put("reason", message);
                    actionExecutionResult.setExecuted(false);
                    actionExecutionResult.setIgnoreParams(params);
                }
            } else {
                // Without a delegate there is no display choice, so the overlay opens immediately
                // and counts as a success.
                D360Logger.d("[" + LOG_PREFIX + "#execute] " + "InAppDelegate is null. D360InAppServiceDelegate is not registered.");
                mOverlayController.openOverlay(mOverlay);
                actionExecutionResult.setExecuted(true);
                notifyExecutionSuccess();
            }
        } else {
            actionExecutionResult.setExecuted(false);
            notifyExecutionFailure();
        }

        return actionExecutionResult;
    }

    @Override
    public void preload(long actionEntityId) {
        if (mOverlay == null) {
            extractActionValues();
        }

        D360Logger.d("[" + LOG_PREFIX + "#preload] " + "actionEntityId: " + actionEntityId);

        // Nothing is started when the overlay could not be built or already has a preloaded
        // definition.
        if (mOverlay != null && !mOverlay.hasPreloadedDefinition()) {
            Intent intent = mOverlayController.createIntent(mOverlay, actionEntityId);

            try {
                mOverlayController.startService(intent);
            } catch (IllegalStateException e) {
                D360Logger.e("[" + LOG_PREFIX + "#preload()] " + "Unable to start registration service: " + e.getMessage());
            }
        }
    }

    @Override
    public ActionValidationResult validate(ApplicationContext applicationContext, ActionChannel actionChannel) {
        ActionValidationResult result = new ActionValidationResult();

        if (mOverlay == null) {
            extractActionValues();
        }

        Map<String, String> invalidityParams = new HashMap<>();
        // Stored for execute(), which uses it to decide whether to ask the delegate for a display
        // choice.
        mActionChannel = actionChannel;

        boolean isValidOverlay = OverlayUtil.isValidOverlay(mOverlay);
        if (!isValidOverlay) {
            invalidityParams.put("message", "The Overlay is invalid.");
        }

        D360Logger.d("[" + LOG_PREFIX + "#validate] " + "isValidOverlay: " + isValidOverlay);

        // An unknown (null) application state is treated like background.
        if (applicationContext.getApplicationState() == null || applicationContext.getApplicationState() == ApplicationContext.ApplicationState.BACKGROUND) {
            ActionTrigger trigger = getAction().getActionTrigger();
            // A missing trigger counts as not NOW, so a background overlay with no trigger stays
            // valid.
            boolean isExecutableNow = trigger != null && trigger.getWhen() == ActionTrigger.When.NOW;

            // The background message is added only for an otherwise valid overlay, so an invalid
            // overlay keeps "The Overlay is invalid."; for example, a valid overlay in the
            // background with trigger NOW becomes invalid with the background message.
            if (isValidOverlay && isExecutableNow) {
                invalidityParams.put("message", "Action OVERLAY with trigger NOW received in background.");
            }
            isValidOverlay = isValidOverlay && !isExecutableNow;
            D360Logger.d("[" + LOG_PREFIX + "#validate] " + "ApplicationState.BACKGROUND + !isExecutableNow: " + isValidOverlay);
        }

        if (isValidOverlay) {
            result.setValid(true);
        } else {
            result.setValid(false);
            result.setInvalidityParams(invalidityParams);
        }

        return result;
    }
}
