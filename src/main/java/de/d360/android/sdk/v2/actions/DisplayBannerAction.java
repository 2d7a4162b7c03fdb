/*
 * Turns a banner action into a stored banner and, depending on its timing value, shows it at once
 * or schedules it for the next start. parse reads the asset fields from the payload and the
 * blocking flag from the context, and validate checks them. execute fetches the banner definition
 * from the asset URL, checks its payload version and first view, and saves it through
 * BannerDataSource. A failed download, parse or save ends in a single bnr_BannerNotDownloaded
 * event, whose data is written into the shared mContextValues object each time.
 */
package de.d360.android.sdk.v2.actions;

import android.content.Intent;

import de.d360.android.sdk.v2.D360Sdk;
import de.d360.android.sdk.v2.activities.D360UiOperationsActivity;
import de.d360.android.sdk.v2.banner.campaign.ExecutionState;
import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.net.RequestUtils;
import de.d360.android.sdk.v2.sdk.ui.UiOperationsManager;
import de.d360.android.sdk.v2.sdk.ui.WhenParameter;
import de.d360.android.sdk.v2.storage.db.datasource.BannerDataSource;
import de.d360.android.sdk.v2.storage.db.model.BannerModel;
import com.zenleren.sdk.utils.D360Logger;
import de.d360.android.sdk.v2.utils.D360String;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisplayBannerAction extends AbstractDisplayAction {

    /**
     * Only definitions whose data.payloadVersion equals this value are saved; a missing version
     * reads as an empty string and is rejected.
     */
    public static final String VERSION_1 = "1";
    /**
     * parse reads assetId and assetUrl only for this asset type; any other type leaves mAssetId
     * null, so validate fails.
     */
    public static final String BANNER_TYPE_BANNER = "banner";

    public static final String PAYLOAD_PAYLOAD_VERSION = "payloadVersion";
    public static final String PAYLOAD_TYPE = "type";
    public static final String PAYLOAD_PLACEMENT = "placement";
    public static final String PAYLOAD_FIRST_VIEW_ID = "firstViewId";
    public static final String PAYLOAD_VIEWS = "views";
    public static final String PAYLOAD_VIEW_ID = "id";
    public static final String PAYLOAD_VIEW_FULLSCREEN = "fullscreen";
    /**
     * Taken from the context's isBlocking flag; when true the definition request gets 10000 as its
     * timeout instead of 0.
     */
    private boolean mIsBlockingRequest = false;
    private String mAssetType;
    private String mAssetId;
    private String mWhen;
    private String mAssetUrl;
    private ExecutionState mExecutionState;
    /**
     * One object is reused by every failure event, so keys written by an earlier failure stay
     * unless they are overwritten.
     */
    private JSONObject mContextValues = new JSONObject();


    public DisplayBannerAction( JSONObject pPayload, JSONObject pContext ) {
        super( pPayload, pContext );

        // The second name has the form of a regular expression: custom, a literal dot, then one or
        // more characters, as in custom.share.
        supportedCampaignCallbacksNames = new String[] { "close", "custom\\..+" };
    }

    @Override
    public boolean parse() {
        // The context is read even when the base parse fails, but asset fields are only taken
        // after it succeeds.
        boolean parsed = super.parse();
        if( parsed && payload != null ) {
            D360Logger.i( "(DisplayBannerAction#parse()) Parsing the banner payload: " + payload.toString() );

            // The null fallback keeps a missing assetType null; when, assetId and assetUrl use
            // optString without a fallback, so a missing key becomes an empty string.
            mAssetType = payload.optString( "assetType", null );
            mWhen = payload.optString( "when" );

            if( mAssetType != null && mAssetType.equals( BANNER_TYPE_BANNER ) ) {
                mAssetId = payload.optString( "assetId" );
                mAssetUrl = payload.optString( "assetUrl" );
            }
        }

        if( context != null ) {
            mIsBlockingRequest = context.optBoolean( "isBlocking" );
        }

        return parsed;
    }

    @Override
    public boolean validate() {
        // Since the other fields are read without a fallback, this passes only when parse
        // succeeded and saw assetType "banner"; assetType "video", for example, leaves mAssetId
        // null.
        return ( mAssetType != null && mAssetId != null && mWhen != null );
    }

    @Override
    public boolean execute() {
        return downloadAndSaveBanner();
    }

    /**
     * Returns viewDef itself when its id equals firstViewId, otherwise null, also for a null view
     * or one without an id.
     */
    private JSONObject obtainFirstViewDefinition( JSONObject viewDef, String firstViewId ) {
        JSONObject firstView = null;

        // Before doing some work we need to verify whether this view is the first view or not
        if( viewDef != null && viewDef.has( PAYLOAD_VIEW_ID ) ) {
            String thisViewId = viewDef.optString( PAYLOAD_VIEW_ID );
            if( thisViewId != null ) {

                // The view list will contain only one matching view (first view), because
                // each view ID should be unique.
                if( thisViewId.equals( firstViewId ) ) {
                   firstView = viewDef;
                }
            }
        }

        return firstView;
    }

    /**
     * Downloads banner resource from the remote url and saves it into
     * the local database, using payloadVer1 parser
     *
     * @return <code>boolean</code> status of the operation
     */
    private boolean downloadAndSaveBanner() {
        // A null definition means downloadBannerDefinition has already sent the failure event, so
        // parsing is skipped and no second event follows.
        JSONObject banner = downloadBannerDefinition();

        return banner != null ? parseBannerDefinition( banner ) : false;
    }

    private JSONObject downloadBannerDefinition() {
        JSONObject response = null;

        String base64DeviceInfo = D360String.getBase64DeviceInfo();
        // The device info becomes an extra path segment: an assetUrl of A is requested as A/
        // followed by the base64 device info.
        String assetUrl = mAssetUrl + "/" + base64DeviceInfo;
        D360Logger.i( "(DisplayBannerAction#downloadBannerDefinition()) Banner URL: " + assetUrl );

        String payload = RequestUtils.request( assetUrl, "GET", null, mIsBlockingRequest ? 10000 : 0 );

        if( payload != null ) {
            D360Logger.i( "(DisplayBannerAction#downloadBannerDefinition()) "
                    + "Successfully received response from banner resource!" );

            try {
                response = new JSONObject( payload );

            } catch( JSONException exc ) {
                D360Logger.e( "(DisplayBannerAction#downloadBannerDefinition()) "
                        + "Can't parse JSON Object. Message: " + exc.getMessage() );
            }
        }

        // There was something wrong with http request or response is corrupted
        // so let's prepare failure event
        if( response == null ) {
            sendFailureEvent( null, null );
        }

        return response;
    }

    /**
     * Saves only version "1" definitions, and for the NOW and NEXT_START timing values also
     * requires a fullscreen first view. Example: when NOW, payloadVersion "1" and a first view
     * with fullscreen false leave saveBanner false and send the failure event.
     */
    private boolean parseBannerDefinition( JSONObject bnrDefinition ) {
        JSONObject data;
        boolean saveBanner = false;
        boolean availableSoon = false;
        boolean isFullscreen = false;

        try {
            data = bnrDefinition.optJSONObject( "data" );
            if( data != null ) {
                String payloadVersion = data.optString( PAYLOAD_PAYLOAD_VERSION );
                String firstViewId = data.optString( PAYLOAD_FIRST_VIEW_ID );

                JSONArray views = data.optJSONArray( PAYLOAD_VIEWS );
                if( views != null ) {
                    JSONObject view;
                    for( int i = 0; i < views.length(); i++ ) {
                        // getJSONObject throws when an entry is not an object, which jumps to the
                        // catch below with saveBanner still false.
                        view = obtainFirstViewDefinition( views.getJSONObject( i ), firstViewId );
                        if( view != null ) {
                            if( view.has( PAYLOAD_VIEW_FULLSCREEN ) && view.getBoolean( PAYLOAD_VIEW_FULLSCREEN ) ) {
                                isFullscreen = true;
                            }
                            // The loop stops at the first matching view, fullscreen or not.
                            break;
                        }
                    }
                }

                // Uses the when field from the superclass, not mWhen read in parse.
                if( when.equals( WhenParameter.NOW.toString() ) ||
                    when.equals( WhenParameter.NEXT_START.toString() ) ) {
                      availableSoon = true;
                }

                if( availableSoon && isFullscreen && payloadVersion.equals( VERSION_1 ) ) {
                    saveBanner = true;
                }

                if( !availableSoon && payloadVersion.equals( VERSION_1 ) ) {
                    saveBanner = true;
                }
            }

            // saveBanner can only be true once data was found; the save result replaces the
            // decision, so a failed save also leads to the failure event.
            if( saveBanner ) {
                saveBanner = saveBannerDefinitionFromPayloadVer1( data, isFullscreen );
            }

        } catch( JSONException exc ) {
            D360Logger.e( "(DisplayBannerAction#parseBannerDefinition()) " + "Can't parse JSON. Message: "
                       + exc.getMessage() );
        }

        if( !saveBanner ) {
            sendFailureEvent( null, null );
        }

        return saveBanner;
    }

    /**
     * Stores pdata as the banner for its placement and, for NOW, NEXT_START or
     * TRIGGER_FROM_NOTIFICATION, passes it to the UI; returns whether a database row was created.
     */
    private boolean saveBannerDefinitionFromPayloadVer1( JSONObject pdata, boolean isFullscreen ) {
        String type = null;
        String placement = null;
        boolean created = false;
        boolean availableSoon = false;

        try {
            // A missing type throws here, leaving type and placement null, so no row is created
            // below.
            type = pdata.getString( PAYLOAD_TYPE );
            // isNull is true both for a missing key and for JSON null.
            if( !pdata.isNull( PAYLOAD_PLACEMENT ) ) {
                placement = pdata.getString( PAYLOAD_PLACEMENT );
            }

        } catch( JSONException exc ) {
            D360Logger.e( "(DisplayBannerAction#saveBannerDefinitionFromPayloadVer1()) "
                    + "Can't parse JSONObject. Message: " + exc.getMessage() );
        }

        if( when.equals( WhenParameter.NOW.toString() ) ||
            when.equals( WhenParameter.NEXT_START.toString() ) ) {
              availableSoon = true;
        }

        if( type != null ) {
            // Immediate and next-start banners without a usable placement fall back to the
            // app-start placement, e.g. when NEXT_START with placement "" gives
            // "_d360_sdk_appStart"; other timing values keep null and are not saved.
            if( ( placement == null || placement.equals( "" ) || placement.equals( "null" ) ) && availableSoon ) {
                placement = "_d360_sdk_appStart";
            }
        }

        try {
            // The campaign context and callbacks are stored inside the banner JSON, so they go
            // into the database row with it.
            pdata.put( "_campaignContext", context );
            pdata.put( "_campaignCallbacks", getCampaignCallbacks() );

        } catch( JSONException exc ) {
            D360Logger.e( "(DisplayBannerAction#saveBannerDefinitionFromPayloadVer1()) " + "Can't handle JSONObject. Message: "
                       + exc.getMessage() );
        }

        String id = null;
        if( type != null && placement != null ) {

            // only one banner is kept per placement
            BannerDataSource.getInstance().deleteAll( placement );

            BannerModel model = BannerDataSource.getInstance().create( type, placement, pdata, isFullscreen );

            if( model != null ) {
                created = true;
                id = String.valueOf( model.getId() );
            }
        }

        if( created && when.equals( WhenParameter.NOW.toString() ) ) {
            keepActivity = true;

            if( !D360Sdk.isOverlayVisible() ) {
                // No overlay visible: start the UI operations activity
                Intent intent = new Intent( D360SdkCore.getApplicationContext(), D360UiOperationsActivity.class );
                // NEW_TASK is required when starting an activity from the application context;
                // REORDER_TO_FRONT brings an existing instance forward instead of stacking a new
                // one.
                intent.setFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
                intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

                intent.putExtra( "performAction", "firstStart" );
                intent.putExtra( "bannerPlacement", placement );
                intent.putExtra( "bannerProvider", type );

                D360SdkCore.getApplicationContext().startActivity( intent );

            } else {
                // Overlay visible: hand the banner over via broadcast
                Intent broadcastIntent = new Intent( "de.d360.android.sdk.v2.activities.CHOOSE_CONTENT_PROVIDER" );
                // The broadcast carries placement and type like the activity intent, but no
                // performAction extra.
                broadcastIntent.addCategory( "de.d360.android.sdk.v2.activities.SDK_UI_OPERATION" );

                broadcastIntent.putExtra( "bannerPlacement", placement );
                broadcastIntent.putExtra( "bannerProvider", type );

                D360SdkCore.getApplicationContext().sendBroadcast( broadcastIntent );
            }

        } else if( created && ( when.equals( WhenParameter.NEXT_START.toString() ) || when.equals( WhenParameter.TRIGGER_FROM_NOTIFICATION.toString() ) ) ) {
            // For deferred timing values the new row's id becomes the next-start display operation
            // instead of being shown now.
            UiOperationsManager uiManager = (UiOperationsManager) D360SdkCore.getService( "de.d360.android.sdk.v2.sdk.ui.UiOperationsManager" );

            uiManager.setNextStartOperation( UiOperationsManager.buildOperation( "de.d360.android.sdk.v2.sdk.ui.UiOperationsManager.OPERATION_DISPLAY_BANNER", id ) );
        }

        return created;
    }

    /**
     * Fills mExecutionState from the superclass ids and copies the non-null values into
     * mContextValues; banner.source and banner.placement are only added for non-null arguments,
     * and callers in this class pass null for both.
     */
    private void fillExecutionContextData( String bnrSource, String bnrPlacement ) {
        mExecutionState = new ExecutionState();

        mExecutionState.setAnnouncerNotificationId( announcerNotificationId );
        mExecutionState.setSenderId( senderId );
        mExecutionState.setNotificationId( notificationId );
        mExecutionState.setCampaignId( campaignId );

        // Inside the anonymous map the plain names source and placement resolve to these locals,
        // so the same-named fields of this class are reached through DisplayBannerAction.this.
        final String source = bnrSource;
        final String placement = bnrPlacement;

        // Double-brace initialisation: an anonymous HashMap subclass whose instance initializer
        // runs these puts.
        HashMap<String, String> elements = new HashMap< String, String >() {{
            put( "source", DisplayBannerAction.this.source );
            put( "assetType", DisplayBannerAction.this.assetType );
            put( "assetId", DisplayBannerAction.this.assetId );
            put( "campaignStepId", DisplayBannerAction.this.campaignStepId );
            put( "fullCampaignStepId", DisplayBannerAction.this.fullCampaignStepId );

            // Non-mandatory fields
            if( source != null ) {
                put( "banner.source", source );
            }

            if( placement != null ) {
                put( "banner.placement", placement );
            }
        }};

        Iterator<String> iterator = elements.keySet().iterator();
        String elementKey;
        String elementValue;

        while( iterator.hasNext() ) {
            elementKey = iterator.next();
            elementValue = elements.get( elementKey );

            // Null values, such as an unset assetId, are skipped.
            if( elementValue != null ) {
                try {
                    mContextValues.put( elementKey, elementValue );

                } catch( JSONException exc ) {
                    D360Logger.e( "(DisplayBannerAction#fillExecutionContextData()) "
                                    + "Can't put key-value pair into JSONObject. Message"
                                    + exc.getMessage() );
                }
            }
        }
    }

    private void sendFailureEvent( String bnrSource, String bnrPlacement ) {
        // Without an events service nothing is built or sent.
        if( D360SdkCore.getEventsService() != null ) {
            fillExecutionContextData( bnrSource, bnrPlacement );

            D360SdkCore.getEventsService().bnrEvent( "bnr_BannerNotDownloaded", mExecutionState, true, mContextValues );
        }
    }
}
