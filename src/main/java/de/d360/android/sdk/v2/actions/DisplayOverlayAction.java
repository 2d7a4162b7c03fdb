/*
 * Downloads an overlay definition and its image, queues the image as an asset, and then shows it,
 * hands it to an overlay already visible, or schedules it for the next start. parse takes the
 * asset URL and blocking flag, validate requires the URL, and execute runs the definition fetch
 * and then the image download, stopping at the first failure. The definition step fills the
 * instance fields (click and close actions, colour, scale mode, fullscreen flag, open time) that
 * the asset row is built from. Failures report an overlay-not-downloaded event with a reason and
 * ask the overlay activity state to terminate.
 */
package de.d360.android.sdk.v2.actions;

import android.content.Intent;
import android.graphics.Color;

import de.d360.android.sdk.v2.D360Events;
import de.d360.android.sdk.v2.D360Sdk;
import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.net.FileDownloader;
import de.d360.android.sdk.v2.net.RequestUtils;
import de.d360.android.sdk.v2.sdk.overlay.OverlayActivityState;
import de.d360.android.sdk.v2.sdk.ui.UiOperationsManager;
import de.d360.android.sdk.v2.sdk.ui.WhenParameter;
import de.d360.android.sdk.v2.storage.db.datasource.AssetQueueDataSource;
import de.d360.android.sdk.v2.storage.db.model.AssetQueueModel;
import de.d360.android.sdk.v2.storage.db.model.FileModel;
import com.zenleren.sdk.utils.D360Logger;
import de.d360.android.sdk.v2.utils.D360String;

import org.json.JSONException;
import org.json.JSONObject;

public class DisplayOverlayAction extends AbstractDisplayAction {

    /**
     * Action and value pairs from the definition's click and close events; each stays null when
     * its event or key is absent.
     */
    private String clickAction;
    private String clickValue;
    private int backgroundColor;
    private String scaleMode;
    private String closeAction;
    private String closeValue;
    private String imageUrl;
    /**
     * optLong yields 0 when indirectOpenTime is missing from the definition.
     */
    private long indirectOpenTime;
    private boolean useFullscreen;
    protected String assetUrl = null;
    /**
     * When true, both the definition request and the image download get a 10000 ms timeout.
     */
    protected boolean isBlockingRequest = false;

    public DisplayOverlayAction( JSONObject payload, JSONObject context ) {
        super( payload, context );

        this.supportedCampaignCallbacksNames = new String[] { "click", "close", "open" };
    }

    @Override
    public boolean parse() {
        boolean parsed = super.parse();
        if( parsed && payload != null ) {

            // The null fallback makes a missing assetUrl null, which validate rejects.
            assetUrl = payload.optString( "assetUrl", null );
        }

        if( context != null ) {

            isBlockingRequest = context.optBoolean( "isBlocking" );
        }

        return parsed;
    }

    @Override
    public boolean validate() {

        boolean valid = true;

        if( assetUrl == null ) {
            valid = false;
            // The failure is reported during validation, before any request is made.
            sendNotDownloadedEvent( "no assetUrl" );
        }

        return valid;
    }

    @Override
    public boolean execute() {

        // (1) Get overlay definition from server
        boolean continueOverlay = getOverlayDefinition();

        if( continueOverlay ) {
            // (2) Download the actual overlay image
            continueOverlay = downloadAndQueueOverlayImage();
        }

        // Both steps feed this single termination, including cases where a step already reported
        // or terminated itself.
        if( !continueOverlay ) {
            // Something failed, terminate activity
            terminateDisplayOverlayActivity( "Can't display overlay" );
        }

        return continueOverlay;
    }

    private boolean getOverlayDefinition() {

        boolean success = false;

        // now get content from server
        if( assetUrl != null ) {

            String base64DeviceInfo = D360String.getBase64DeviceInfo();
            String actualUrl = assetUrl + "/" + base64DeviceInfo;
            String content = RequestUtils.request( actualUrl, "GET", null, isBlockingRequest ? 10000 : 0 );

            JSONObject root = null;
            JSONObject data = null;

            // try to parse web service json result into JSONObject
            if( content != null ) {
                try {
                    root = new JSONObject( content );
                } catch( JSONException e ) {

                    // root stays null, so data is null and the "can't download overlay definition"
                    // event below is sent as well.
                    terminateDisplayOverlayActivity( "(DisplayOverlayAction#getOverlayDefinition()) JSON Exception: " + e.getMessage() );
                }

                if( root != null ) {

                    data = root.optJSONObject( "data" );
                }
            }

            JSONObject events = null;

            // Success needs only dedicatedImage; every other value has a default: no events, open
            // time 0, fullScreen false, white background, scale mode centeredFitIn.
            if( data != null ) {
                imageUrl = data.optString( "dedicatedImage", null );
                events = data.optJSONObject( "events" );

                // now parse all events (click and close)
                handleEvents( events );
                // also read other event meta data
                indirectOpenTime = data.optLong( "indirectOpenTime" );
                useFullscreen = data.optBoolean( "fullScreen", false );
                try {
                    // A missing key yields "", which parseColor rejects with
                    // IndexOutOfBoundsException, so white is used.
                    backgroundColor = Color.parseColor( data.optString( "backgroundColor" ) );
                } catch( IllegalArgumentException | IndexOutOfBoundsException iae ) {
                    backgroundColor = Color.WHITE;
                    D360Logger.i( "(DisplayOverlayAction#getOverlayDefinition()) " + "cannot parse background color value - fallback to white" );
                }
                scaleMode = data.optString( "scaleMode", "centeredFitIn" );

                // A definition without dedicatedImage returns false with no not-downloaded event;
                // execute then terminates the overlay activity.
                if( imageUrl != null ) {
                    success = true;
                }

            } else {

                sendNotDownloadedEvent( "can't download overlay definition" );
            }
        }

        return success;
    }

    /**
     * Both events are optional; an absent one leaves its action and value fields as they were.
     */
    private void handleEvents( JSONObject events ) {
        if( events != null ) {
            // Click event
            JSONObject elem = events.optJSONObject( "click" );
            if( elem != null ) {
                clickAction = elem.optString( "action", null );
                clickValue = elem.optString( "value", null );
            }
            // Close event
            elem = events.optJSONObject( "close" );
            if( elem != null ) {
                closeAction = elem.optString( "action", null );
                closeValue = elem.optString( "value", null );
            }
        }
    }

    private boolean downloadAndQueueOverlayImage() {

        boolean canDisplay = true;
        // The connection timeout is only overridden for blocking requests; otherwise the
        // downloader keeps its own setting.
        FileDownloader downloader = new FileDownloader( imageUrl, "assetImages" );
        if( isBlockingRequest ) {
            downloader.setConnectionTimeoutMillis( 10000 );
        }
        FileModel imageFile = downloader.download();
        D360Logger.i( "(DisplayOverlayAction#downloadAndQueueOverlayImage()) " + "Overlay image should now be downloaded, saving to queue" );

        AssetQueueModel asset = null;
        if( imageFile != null ) {

            D360Logger.i( "(DisplayOverlayAction#downloadAndQueueOverlayImage()) " + "imageUrl: " + imageUrl + ", overlayId: " + assetId
                       + ", campaignId: " + campaignId + ", campaignStepId: " + campaignStepId + ", senderId: " + senderId + ", notificationId: "
                       + notificationId + ", fullCampaignStepId: " + fullCampaignStepId + ", announcerNotificationId: " + announcerNotificationId );

            String eventOpen = null;
            String eventClick = null;
            String eventClose = null;

            // Each callback present is serialised to a JSON string for the asset row; absent ones
            // stay null.
            JSONObject callbacks = getCampaignCallbacks();

            if( callbacks != null ) {

                if( callbacks.has( "open" ) ) {
                    eventOpen = callbacks.optJSONObject( "open" ).toString();
                }

                if( callbacks.has( "click" ) ) {
                    eventClick = callbacks.optJSONObject( "click" ).toString();
                }

                if( callbacks.has( "close" ) ) {
                    eventClose = callbacks.optJSONObject( "close" ).toString();
                }
            }

            try {

                // The puts run in order, so a missing payload key stops the later ones: without
                // overlayId, step.action is already in the context but campaignStepId is not.
                context.put( "step.action", payload.getString( "action" ) );
                context.put( "overlayId", payload.getString( "overlayId" ) );
                context.put( "campaignStepId", payload.getString( "campaignStepId" ) );

            } catch( JSONException e ) {
                D360Logger.e( "(DisplayOverlayAction#downloadAndQueueOverlayImage()) " + "Can't add overlayId to context object!" );
            }

            // The asset row stores the action context as a string, or null when it is unset.
            String actionContext = null;
            if( this.actionContext != null ) {
                actionContext = this.actionContext.toString();
            }

            // Complete all parameters for the asset
            asset = AssetQueueDataSource.getInstance().create( imageFile.getId(), closeAction, closeValue, clickAction, clickValue, when,
                                                               indirectOpenTime, assetId, campaignId, campaignStepId, senderId, notificationId,
                                                               announcerNotificationId, fullCampaignStepId, Boolean.toString( useFullscreen ), backgroundColor,
                                                               scaleMode, null, null, eventOpen, eventClick, eventClose, context.toString(), actionContext );

            // The row combines the image file id, the definition fields, the campaign ids, the
            // serialised callbacks and the extended context, with useFullscreen passed as the
            // string true or false; only a created row triggers the downloaded event.
            if( asset != null ) {

                D360Events.getInstance().ovlOverlayDownloaded( imageUrl, asset );
            }

        } else {

            sendNotDownloadedEvent( "can't download overlay image" );
        }

        // From here the created asset decides success; with no application context or another
        // timing value the asset stays queued and the method still returns true.
        if( asset != null ) {
            // Success:
            if( D360SdkCore.getApplicationContext() != null ) {
                if( WhenParameter.NOW.toString().equals( when ) ) {

                    // just display it now

                    if( D360Sdk.isOverlayVisible() ) {
                        // set waiting flag to true
                        D360SdkCore.getApplicationStateService().setWaitingFirstStartOverlay( true );

                        // send broadcast message asking to display the downloaded overlay
                        Intent broadcastMessage = new Intent( "de.d360.android.sdk.v2.activities.CHOOSE_CONTENT_PROVIDER" );
                        broadcastMessage.addCategory( "de.d360.android.sdk.v2.activities.SDK_UI_OPERATION" );
                        broadcastMessage.putExtra( "performAction", "displayDownloadedOverlay" );

                        // A visible overlay is asked by broadcast to show the downloaded overlay,
                        // after the waiting flag is set; otherwise the overlay activity is started
                        // with the new asset id.
                        D360SdkCore.getApplicationContext().sendBroadcast( broadcastMessage );
                        keepActivity = true;

                    } else {

                        // start the overlay activity to display the queued asset
                        ( (OverlayActivityState) D360SdkCore.getService( "de.d360.android.sdk.v2.sdk.overlay.OverlayActivityState" ) ).startOverlayActivity(
                                "displayDownloadedOverlay", asset.getId() );
                        // keepActivity is set in both immediate branches.
                        keepActivity = true;
                    }

                } else if( WhenParameter.NEXT_START.toString().equals( when )
                           || WhenParameter.TRIGGER_FROM_NOTIFICATION.toString().equals( when ) ) {

                    // show it with next start
                    UiOperationsManager uiManager = (UiOperationsManager) D360SdkCore.getService( "de.d360.android.sdk.v2.sdk.ui.UiOperationsManager" );

                    // The asset id becomes the next-start image-overlay operation instead of being
                    // shown now.
                    uiManager.setNextStartOperation( UiOperationsManager.buildOperation( "de.d360.android.sdk.v2.sdk.ui.UiOperationsManager.OPERATION_DISPLAY_IMAGE_OVERLAY", String.valueOf( asset.getId() ) ) );
                }
            }

        } else {
            // A failed image download already sent "can't download overlay image", so this check
            // keeps the failure to one event.
            if( imageFile != null ) {

                sendNotDownloadedEvent( "asset not created" );
            }

            canDisplay = false;

            terminateDisplayOverlayActivity( "(OverlayParser#downloadAndQueueOverlayImage()) no asset" );
        }

        return canDisplay;
    }

    /**
     * Logs the message as an error and asks the OverlayActivityState service to end the overlay
     * activity.
     */
    private void terminateDisplayOverlayActivity( String message ) {

        D360Logger.e( message );

        ( (OverlayActivityState) D360SdkCore.getService( "de.d360.android.sdk.v2.sdk.overlay.OverlayActivityState" ) ).terminateOverlayActivity();
    }

    /**
     * Reports the failure with this action's campaign ids, action context and the given reason.
     */
    private void sendNotDownloadedEvent( String errorMsg ) {
        D360Events.getInstance().ovlOverlayNotDownloaded( assetId, campaignId, campaignStepId, senderId, notificationId, fullCampaignStepId,
                                                          announcerNotificationId, actionContext, errorMsg );
    }
}
