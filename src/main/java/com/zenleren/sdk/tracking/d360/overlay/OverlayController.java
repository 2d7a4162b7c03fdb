package com.zenleren.sdk.tracking.d360.overlay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenleren.sdk.D360BackgroundService;
import com.zenleren.sdk.D360InAppMessage;
import com.zenleren.sdk.services.events.EventsController;
import com.zenleren.sdk.tracking.d360.action.ActionController;
import com.zenleren.sdk.tracking.d360.action.context.ContextObserver;
import com.zenleren.sdk.tracking.d360.action.models.Action;
import com.zenleren.sdk.tracking.d360.action.models.ActionChannel;
import com.zenleren.sdk.tracking.d360.action.models.ApplicationContext;
import com.zenleren.sdk.tracking.d360.inapp.InAppDelegate;
import com.zenleren.sdk.tracking.d360.inapp.OverlayInAppMessage;
import com.zenleren.sdk.tracking.d360.overlay.models.Overlay;
import com.zenleren.sdk.tracking.d360.overlay.models.OverlayDefinition;
import com.zenleren.sdk.tracking.d360.overlay.models.OverlayDefinitionHtml;
import com.zenleren.sdk.tracking.d360.overlay.models.OverlayPreloadDataResult;
import com.zenleren.sdk.tracking.models.Event;
import com.zenleren.sdk.utils.D360Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the overlays waiting for D360OverlayActivity and preloads overlay definitions in
 * D360BackgroundService.
 */
public class OverlayController implements D360BackgroundService.BackgroundActionHandler
{
    // LOGGING
    public static final String LOG_PREFIX = "OverlayController";

    // INTENT
    public static final String INTENT_ACTION = "OverlayController:loadingData";
    /**
     * The overlay travels as its JSON string. The id and action entity id select the queue entry
     * and the action to report back to.
     */
    public static final String INTENT_EXTRA_OVERLAY = "Extra overlay";
    public static final String INTENT_EXTRA_OVERLAY_ID = "Extra overlay id";
    public static final String INTENT_EXTRA_ACTION_ENTITY_ID = "Action entity Id";

    public final Context mContext;
    public final EventsController mEventsController;
    public final ActionController mActionController;
    public InAppDelegate mInAppDelegate;

    // Overlays waiting to be shown, by id
    public final ConcurrentHashMap<String, Overlay> mPendingOverlays;

    // CONSTRUCTOR
    public OverlayController(Context context, EventsController eventsController, ActionController actionController)
    {
        mContext = context;
        mEventsController = eventsController;
        mActionController = actionController;
        mPendingOverlays = new ConcurrentHashMap<>();

        // Intents built by createIntent carry INTENT_ACTION, so the background service routes them
        // to onHandleIntent.
        D360BackgroundService.addBackgroundActionHandler(INTENT_ACTION, this);
    }

    /**
     * This Method will generate a new Id to assign to Overlays
     * @return a new random Id
     */
    public static String generateId() {
        // Returns a 36-character random UUID string, so each call yields a distinct id.
        String id = UUID.randomUUID().toString();
        return id;
    }

    /**
     * Private Method to log a an InAppMessage Error
     * @param message the Message to log
     * @param error the error to show
     */
    private void logErrorMessage(D360InAppMessage message, String error) {
        D360Logger.e(error);
        if(mInAppDelegate != null) {
            mInAppDelegate.onInAppMessageError(message, error);
        }
    }
    
    /**
     * A caller's args map is modified in place. The tracking payload is added under "tr", and a
     * null map is replaced by an empty one.
     */
    private void logEvent(String eventName, HashMap<String, Object> args, JSONObject trackingPayload) {
        if (args == null) {
            args = new HashMap<>();
        }

        if (trackingPayload != null) {
            args.put("tr", trackingPayload);
        }

        D360Logger.d("[" + LOG_PREFIX + "#logEvent()] " + eventName + "\u00a0|\u00a0" + args.toString());

        Event event = mEventsController.buildInternalEvent(eventName, args);
        mEventsController.logSystemEvent(event);
    }

    private void logEventError(String error, JSONObject trackingPayload) {
        D360Logger.e(error);

        HashMap<String, Object> args = new HashMap<>();
        args.put("message", error);
        logEvent("d360_report_overlay_error", args, trackingPayload);
    }

    private void showOverlay(Overlay overlay) {
        OverlayInAppMessage message = OverlayInAppMessage.fromOverlay(overlay);
        ApplicationContext appContext = ContextObserver.getInstance().getApplicationContext();
        // Shows only while the app is in the foreground and D360OverlayActivity is not the last
        // visible activity. This prevents stacking a second overlay.
        if (appContext != null && appContext.getApplicationState() == ApplicationContext.ApplicationState.FOREGROUND
                && !D360OverlayActivity.class.getName().equals(appContext.getLastVisibleActivity())) {

            Activity activity = null;
            if (mInAppDelegate != null) {
                activity = mInAppDelegate.getActivityToDisplayInAppMessage(message);
            }

            Intent intent = null;
            // An activity supplied by the delegate becomes the launch context, otherwise the
            // controller's context is used.
            if (activity != null) {
                intent = new Intent(activity, D360OverlayActivity.class);
            } else {
                intent = new Intent(mContext, D360OverlayActivity.class);
            }
            // Needed when starting from a non-Activity context such as mContext.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Must be queued before the start, because the activity pops it by id in onCreate.
            enqueueOverlay(overlay);
            intent.putExtra(OverlayController.INTENT_EXTRA_OVERLAY_ID, overlay.getId());
            if (activity != null) {
                activity.startActivity(intent);
            } else {
                mContext.startActivity(intent);
            }
        } else {
            // In the background the overlay is dropped. The failure is reported to the delegate
            // and logged as a tracking error event.
            if (mInAppDelegate != null) {
                String errorString = "[" + LOG_PREFIX + "#showOverlay()] Ignoring overlay. The app is closed";
                mInAppDelegate.onInAppMessageError(message, errorString);
                D360Logger.d(errorString);
            }

            if (message != null && message.getOverlay() != null) {
                logEventError("[" + LOG_PREFIX + "#showOverlay()] Ignoring overlay. The app is closed", message.getOverlay().getTrackingPayload());
            }
        }
    }

    /**
     * Return an Intent to start
     * @param overlay Overlay to process
     * @param actionEntityId ActionId of the Overlay, that will be processed
     * @return The new Intent
     */
    public Intent createIntent(Overlay overlay, long actionEntityId) {
        // The Intent is created to start this Service
        Intent resultIntent = new Intent(mContext, D360BackgroundService.class);

        // Define an action name in order to handle this Intent in this Class
        resultIntent.setAction(INTENT_ACTION);

        // Include the Overlay Object if necessary
        if (overlay != null) {
            // Sent as a string and read back with Overlay.fromJsonString in getOverlayFromIntent,
            // so the value must be JSON.
            resultIntent.putExtra(INTENT_EXTRA_OVERLAY, overlay.toString());
            // Add the action id to be able to return the result back to the action
            if (actionEntityId >= 0) {
                resultIntent.putExtra(INTENT_EXTRA_ACTION_ENTITY_ID, actionEntityId);
            }
        }

        return resultIntent;
    }

    /**
     * This method will store locally the Overlay, until is show
     */
    public void enqueueOverlay(Overlay overlay) {
        // An overlay with an existing id replaces the earlier entry.
        D360Logger.i("[" + LOG_PREFIX + "#enqueueOverlay()] Saving Overlay for id: " + overlay.getId());
        mPendingOverlays.put(overlay.getId(), overlay);
    }

    /**
     * This Method will return an Overlay from an Intent
     * @param intent Intent where the Overlay is stored
     * @return The Overlay object extracted from the Intent
     */
    public Overlay getOverlayFromIntent(Intent intent) {
        Overlay overlay = null;
        // Returns null when the extra is missing or the JSON can't be parsed. onHandleIntent
        // reports that as an error.
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey(INTENT_EXTRA_OVERLAY)) {
            try {
                overlay = Overlay.fromJsonString(intent.getStringExtra(INTENT_EXTRA_OVERLAY));
            } catch (JSONException e) {
                D360Logger.e("[" + LOG_PREFIX + "#getOverlayFromIntent()] Can't create the Overlay object from the JSON String provided. Message: " + e.getMessage());
                e.printStackTrace();
            }
        }
        return overlay;
    }

    /**
     * Delegated to the ActionController
     */
    public void onActionFailed(Action originAction, HashMap<String, String> errors)
    {
        mActionController.onActionFailed(originAction, errors);

    }

    /**
     * Delegated to the ActionController
     */
    public void onActionReceived(Action action)
    {
        mActionController.onActionReceived(action, ActionChannel.OVERLAY);
    }

    /**
     * Implement the Background Action from BackgroundActionHandler interface. This method will preload the overlay definition and, once it is ready, pass it back to the action or show the overlay
     */
    @Override
    public void onHandleIntent(Intent intent) {
        if (intent == null) {
            String errorString = "[" + LOG_PREFIX + "#onHandleIntent()] Overlay couldn't be retrieved from null Intent";
            logErrorMessage(null, errorString);
            return;
        }

        Overlay overlay = getOverlayFromIntent(intent);
        // -1 when absent. With an id of 0 or more, the preload result goes back to the
        // ActionController instead of showing the overlay.
        long actionEntityId = intent.getLongExtra(INTENT_EXTRA_ACTION_ENTITY_ID, -1);

        boolean preloadDataResultSuccess = true;
        String errorString = null;

        if (overlay != null) {
            OverlayDefinitionLoader definitionLoader = OverlayFactory.getDefinitionLoader(mContext, overlay.getType());
            if (definitionLoader != null) {
                OverlayPreloadDataResult preloadDataResult = definitionLoader.preloadOverlay(overlay);
                // Null or empty data counts as a failed preload. The loader's own error message is
                // used.
                if (preloadDataResult.getData() != null && !preloadDataResult.getData().isEmpty()) {
                    D360Logger.d("[" + LOG_PREFIX + "#onHandleIntent()] preloadDataResult.getData() is not null and has " + preloadDataResult.getData().length() + " chars.");
                    OverlayDefinition overlayDefinition = overlay.getDefinition();
                    if (overlayDefinition != null) {
                        D360Logger.d("[" + LOG_PREFIX + "#onHandleIntent()] overlay definition...");

                        // An HTML definition takes its URL from the preload result's base URL.
                        if(overlayDefinition instanceof OverlayDefinitionHtml) {
                            // The definition needs the base URL
                            ((OverlayDefinitionHtml) overlayDefinition).setUrl(preloadDataResult.getBaseUrl());
                        }

                        // The definition returned by setPreloadedOverlay is stored, so the
                        // preloaded data travels with the overlay.
                        overlay.setDefinition(overlayDefinition.setPreloadedOverlay(preloadDataResult.getData()));
                        if (actionEntityId >= 0) {
                            // The overlay is sent with its preloaded data included in the string.
                            mActionController.onDefinitionPreloadedSucceeded(actionEntityId, overlay.toString());
                        } else {
                            showOverlay(overlay);
                        }
                    } else {
                        errorString = "[" + LOG_PREFIX + "#onHandleIntent()] overlay definition is null" + "retrieved from Intent";
                        logErrorMessage(OverlayInAppMessage.fromOverlay(overlay), errorString);
                        preloadDataResultSuccess = false;

                        if (actionEntityId >= 0) {
                            mActionController.onDefinitionPreloadedFailed(actionEntityId);
                        }
                    }

                } else {
                    errorString = preloadDataResult.getErrorMessage();
                    preloadDataResultSuccess = false;
                    logErrorMessage(OverlayInAppMessage.fromOverlay(overlay), errorString);

                    if (actionEntityId >= 0) {
                        mActionController.onDefinitionPreloadedFailed(actionEntityId);
                    }
                }

                // Report preloaded overlay result
                HashMap<String, Object> args = new HashMap<>();
                // A preload event is reported for success and failure alike, but only when a
                // loader exists.
                args.put("success", preloadDataResultSuccess);
                if (errorString != null) {
                    args.put("message", errorString);
                }

                logEvent("d360_report_overlay_preloaded", args, overlay.getTrackingPayload());
            } else {
                // Only HTML has a loader. Other types end here with a delegate error and no
                // preload event.
                errorString = "[" + LOG_PREFIX + "#onHandleIntent()] Couldn't find DefinitionLoader";
                logErrorMessage(OverlayInAppMessage.fromOverlay(overlay), errorString);

                if (actionEntityId >= 0) {
                    mActionController.onDefinitionPreloadedFailed(actionEntityId);
                }
            }

        } else {
            errorString = "[" + LOG_PREFIX + "#onHandleIntent()] Overlay couldn't be retrieved from Intent";
            logErrorMessage(null, errorString);
        }



    }

    /**
     * This method will trigger the openning of an Overlay
     */
    public void openOverlay(Overlay overlay) {
        if(overlay != null) {

            if(overlay.getDefinition() != null) {
                ApplicationContext appContext = ContextObserver.getInstance().getApplicationContext();
                String overlayActivityName = D360OverlayActivity.class.getName();
                // Opening is refused only while D360OverlayActivity is the last visible activity.
                // A missing context or activity name allows it.
                if(appContext == null || appContext.getLastVisibleActivity() ==  null || !appContext.getLastVisibleActivity().equals(overlayActivityName)) {
                    String data = overlay.getDefinition().getPreloadedOverlay();
                    // The literal "null", in any case, is treated as having no preloaded data.
                    if(data != null && !data.isEmpty() && !data.equalsIgnoreCase("null")) {
                        showOverlay(overlay);
                    } else {
                        // If the definition is preloadable, the loading process is called before showing the overlay
                        if(overlay.getDefinition().isPreload()) {
                            // Start Intent
                            Intent intent = createIntent(overlay, -1);

                            try {
                                // startService can throw IllegalStateException when the app is not
                                // allowed to start services, such as in the background on newer
                                // Android releases.
                                mContext.startService(intent);
                            } catch (IllegalStateException e) {
                                D360Logger.e("[" + LOG_PREFIX + "#openOverlay()] Unable to start registration service: " + e.getMessage());
                            }
                        } else {
                            // the overlay is opened without any preloading or verifications
                            showOverlay(overlay);
                        }

                    }

                } else {
                    logEventError("[" + LOG_PREFIX + "#openOverlay()] Overlay couldn't open. An overlay is already opened", overlay.getTrackingPayload());
                    if (mInAppDelegate != null) {
                        D360InAppMessage message = OverlayInAppMessage.fromOverlay(overlay);
                        mInAppDelegate.onInAppMessageError(message, "[" + LOG_PREFIX + "#openOverlay()] Overlay couldn't open. An overlay is already opened");
                    }
                }
            } else {
                logEventError("[" + LOG_PREFIX + "#openOverlay()] Overlay couldn't open. The Overlay has no definition.", overlay.getTrackingPayload());
                if (mInAppDelegate != null) {
                    D360InAppMessage message = OverlayInAppMessage.fromOverlay(overlay);
                    mInAppDelegate.onInAppMessageError(message, "[" + LOG_PREFIX + "#openOverlay()] Overlay couldn't open. The Overlay has no definition.");
                }
            }

        } else {
            D360Logger.e("[" + LOG_PREFIX + "#openOverlay()] Overlay couldn't open. Overlay object was not found, or is invalid");
            if (mInAppDelegate != null) {
                mInAppDelegate.onInAppMessageError(null, "[" + LOG_PREFIX + "#openOverlay()] Overlay couldn't open. Overlay object was not found, or is invalid");
            }
        }
    }

    /**
     * This method will retrieve the Overlay object from the queue that must be processed now
     * @param overlayId Overlay Id
     * @return The Overlay object
     */
    public Overlay popOverlayFromQueue(String overlayId) {
        // An unknown id returns null and leaves the queue untouched.
        if(mPendingOverlays.containsKey(overlayId)) {
            // The requested overlay wins. Every other pending overlay is reported as an error and
            // dropped. Overlays queued after this pass stay in the queue.
            Overlay overlay = mPendingOverlays.remove(overlayId);

            // Log discarded overlays
            for(Map.Entry<String, Overlay> realOverlay : mPendingOverlays.entrySet()) {
                if (mPendingOverlays.remove(realOverlay.getKey(), realOverlay.getValue())) {
                    logEventError("[" + LOG_PREFIX + "#popOverlayFromQueue()] Overlay couldn't open. Another overlay is already opening.", realOverlay.getValue().getTrackingPayload());
                }
            }

            return overlay;
        }

        return null;
    }

    public void reportOverlayCLicked(Overlay overlay) {
        // The overlay must be non-null, since its tracking payload is read directly.
        logEvent("d360_report_overlay_clicked", null, overlay.getTrackingPayload());
    }

    /**
     *  EVENTS that call logEvent
     */
    public void reportOverlayClosed(Overlay overlay) {
        logEvent("d360_report_overlay_closed", null, overlay.getTrackingPayload());
    }
    public void reportOverlayError(Overlay overlay, String error) {
        logEventError(error, overlay.getTrackingPayload());
    }
    public void reportOverlayOpened(Overlay overlay) {
        logEvent("d360_report_overlay_opened", null, overlay.getTrackingPayload());
    }

    /**
     * Method to set the InAppDelegate that will handle the InApp Events
     * @param inAppDelegate InAppDelegate that will handle the InApp Events
     */
    public void setInAppDelegate(InAppDelegate inAppDelegate) {
        mInAppDelegate = inAppDelegate;
    }

    /**
     * Starts the given Intent as a Service, logging an error if the Service can't be started
     * @param intent The Intent to be processed by this service
     */
    public void startService(Intent intent) {
        // Same start-failure handling as in openOverlay. The failure is only logged.
        try {
            mContext.startService(intent);
        } catch (IllegalStateException e) {
            D360Logger.e("[" + LOG_PREFIX + "#startService()] Unable to start registration service: " + e.getMessage());
        }
    }
}
