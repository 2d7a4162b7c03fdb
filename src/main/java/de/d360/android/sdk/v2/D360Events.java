/*
 * Builds analytics event payloads for the SDK and queues them for HTTP delivery. Each public event
 * method fills a data JSON object and a meta JSON object, whose "name" key identifies the event,
 * and then calls sendEvent. sendEvent checks the tracking flag in shared preferences unless force
 * is set. prepareSingleEvent then adds identifiers, an event counter, a timestamp and network
 * state to meta, and getDelay picks the send delay before the serialized payload goes to the core
 * queue. Pack size, timeout and the event names that are sent at once come from shared preferences
 * through updateEventsPackConfiguration, with built-in defaults. The app open and close events
 * also broadcast their data to plugins as string maps.
 */
package de.d360.android.sdk.v2;

import de.d360.android.sdk.v2.banner.campaign.ExecutionState;
import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.core.D360SdkPluginBroadcaster;
import de.d360.android.sdk.v2.infoUtils.AppInstanceInfo;
import de.d360.android.sdk.v2.infoUtils.DeviceInfo;
import de.d360.android.sdk.v2.infoUtils.NetworkInfo;
import de.d360.android.sdk.v2.net.RequestUtils;
import de.d360.android.sdk.v2.push.GcmService;
import de.d360.android.sdk.v2.sdk.deeplink.Deeplink;
import de.d360.android.sdk.v2.sdk.requestModel.EventModel;
import de.d360.android.sdk.v2.sdk.thread.Manager;
import de.d360.android.sdk.v2.storage.D360SharedPreferences;
import de.d360.android.sdk.v2.storage.ExternalStorage;
import de.d360.android.sdk.v2.storage.db.model.AssetQueueModel;
import de.d360.android.sdk.v2.utils.ApplicationState;
import de.d360.android.sdk.v2.utils.D360Date;
import com.zenleren.sdk.utils.D360Logger;
import de.d360.android.sdk.v2.utils.D360String;
import de.d360.android.sdk.v2.utils.D360Time;
import de.d360.android.sdk.v2.utils.NotificationExtrasStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton reached through getInstance. The pack fields are shared by all callers and are
 * rewritten in place whenever updateEventsPackConfiguration runs.
 */
public class D360Events {

    /**
     * Fallback pack size that updateEventsPackConfiguration applies when shared preferences are
     * missing or store 0.
     */
    public static final int DEFAULT_PACK_SIZE_LIMIT = 10;
    /**
     * Fallback pack timeout that updateEventsPackConfiguration applies when shared preferences are
     * missing or store 0; getDelay uses the resulting packTimeout for events queued with
     * Delay.DEFAULT.
     */
    public static final int DEFAULT_PACK_TIMEOUT = 15;
    /**
     * Default forced-name list, copied into packForcedEventNames only when no non-empty list could
     * be read from shared preferences. getDelay turns the delay of any event whose meta name is in
     * that set into Delay.NOW.
     */
    public static final String[] DEFAULT_PACK_FORCED_EVENT_NAMES = new String[]{
            "ann_NotificationBatchError",
            "ann_NotificationBatchReceived",
            "app_InstallationAttribution",
            "bnr_BannerParametersUpdated",
            "dbg_DuplicatedPushReceived",
            "sdk_Pong",
            "psh_PushReceived",
            "sdk_SdkDoNotTrack",
            "sdk_PushTokenRegistration",
            "sdk_SessionEnd",
            "sdk_SessionStart",
            "test_SubscribeToTestGroup"
    };

    /**
     * Delay values for sendEvent. getDelay keeps any value above DEFAULT as given (NOW stays 0,
     * SHORT stays 5) and replaces DEFAULT, or anything lower, with packTimeout.
     */
    public interface Delay {
        int DEFAULT = -1; //use the configured pack timeout
        int NOW = 0; //send package immediately
        int SHORT = 5;
    }
    /**
     * Meta keys that prepareSingleEvent fills from shared preferences or external storage when the
     * values are present.
     */
    public static final String FIELD_APP_INSTANCE_ID = "appInstanceId";
    public static final String FIELD_PERSON_ID = "personId";
    public static final String FIELD_DEVICE_ID = "deviceId";

    /**
     * Data key for the app start counter that the app-open, notification and overlay events pass
     * in.
     */
    public static final String FIELD_APP_START_ID = "appStartId";
    public static final String FIELD_ID = "id";
    public static final String FIELD_NOTIFICATION_ID = "notificationId";
    public static final String FIELD_DEEPLINK = "deeplink";
    public static final String FIELD_PREVIOUS_STATE = "previousState";
    public static final String FIELD_NEXT_STATE = "nextState";
    public static final String FIELD_TEST_ID = "testId";
    public static final String FIELD_CUSTOMER = "customer";

    /**
     * Pack settings loaded by updateEventsPackConfiguration. They are never left at 0, because 0
     * is replaced by the defaults.
     */
    private int packSizeLimit;
    private int packTimeout;
    /**
     * Names compared by getDelay against meta.name. The set is cleared and refilled by
     * updateEventsPackConfiguration, and getPackForcedEventNames hands out this same instance.
     */
    private Set<String> packForcedEventNames = new HashSet<>();
    
    /**
     * Built with double-brace initialization, which makes an anonymous ArrayList subclass. The
     * list is public, static and mutable, so any caller can change its contents.
     */
    public static final ArrayList<String> sRestrictedEventsNames = new ArrayList<String>() {
        {
            this.add("app_RegisterRestrictedData");
        }
    };

    
    /**
     * Private, so the only instance is the one made by InstanceHolder. Pack settings are read once
     * here; if shared preferences are not yet available at that moment, the defaults hold until
     * updateEventsPackConfiguration is called again.
     */
    private D360Events() {
        updateEventsPackConfiguration();
    }

    /**
     * InstanceHolder is initialized by the JVM on the first call, which creates the instance
     * lazily and exactly once, even under concurrent first calls.
     */
    public static D360Events getInstance() {
        return InstanceHolder.instance;
    }

    
    /**
     * Returns {"type":"externalURI","value":<entry URI>} when the Deeplink service holds an entry
     * URI, and null otherwise. The service lookup is dereferenced at once, so a Deeplink service
     * must be registered before this runs.
     */
    private JSONObject genAppOpenTriggeredBy() {
        JSONObject result = null;
        Deeplink lDeeplink = (Deeplink)D360SdkCore.getService(Deeplink.class.getName());
        String lEntryURI = lDeeplink.getEntryURI();
        if(lEntryURI != null) {
            try {
                result = new JSONObject();
                result.put("type", "externalURI");
                result.put("value", lEntryURI);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Same shape as genAppOpenTriggeredBy but built from the deep link target:
     * {"type":"click","deeplink":<target>}, or null when there is no target.
     * ntfAppOpenedByNotification stores the result under notificationAction.
     */
    private JSONObject genNotificationAction() {
        JSONObject result = null;
        Deeplink lDeeplink = (Deeplink)D360SdkCore.getService(Deeplink.class.getName());
        String lEntryURI = lDeeplink.getTarget();
        if( lEntryURI != null ) {
            try {
                result = new JSONObject();
                result.put("type", "click");
                result.put("deeplink", lEntryURI);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return  result;
    }

    /**
     * Adds the app and SDK versions to meta. pushChannelEnabled is written only when the channel
     * is off, so its absence in a payload means the channel was on.
     */
    private void addMetaExtraValues(JSONObject meta) throws JSONException {
        meta.put("appVersion", AppInstanceInfo.getAppVersion());
        meta.put("sdkVersion", AppInstanceInfo.getSdkVersion());
        if(D360SdkCore.isPushChannelEnabled() == false) {
            meta.put("pushChannelEnabled", D360SdkCore.isPushChannelEnabled());
        }
    }

    /**
     * send app_AppOpened event
     * @param appState state in which the app was opened
     */
    public void appOpened(ApplicationState.State appState, D360ConfigContext externalConfigContext, int appStartId) {
        // Meta carries the push token only when the push channel is enabled and a GCM registration
        // id has been stored.
        JSONObject data = new JSONObject();
        JSONObject meta = new JSONObject();

        try {
            meta.put("name", "app_AppOpened");
            addMetaExtraValues(meta);
            if(D360SdkCore.isPushChannelEnabled() == true) {
                if(D360SdkCore.getD360SharedPreferences().hasGcmRegistrationId()) {
                    meta.put("token", D360SdkCore.getD360SharedPreferences().getGcmRegistrationId());
                }
            }
            data.put(FIELD_APP_START_ID, appStartId);
            if(appState != null) {
                // Locale.US keeps the lowercase form independent of the device language, so enum
                // names map to the same text on every device.
                data.put(FIELD_PREVIOUS_STATE, appState.toString().toLowerCase(Locale.US));
            }

            // triggeredBy appears only when the app was entered through an external URI.
            JSONObject triggeredByJSON = genAppOpenTriggeredBy();
            if( triggeredByJSON != null ) {
                data.put("triggeredBy", triggeredByJSON);
            }
        } catch (JSONException e) {
            D360Logger.d("(D360Events#appOpened()) Unable to create valid JSON");
        }

        // meta gets its name first, so this check only fails when JSON construction threw before
        // anything was added.
        if(data.length() > 0 || meta.length() > 0) {
            // force is false, so the event is queued only when canSendEvents allows tracking; the
            // last argument false means no autoTriggered flag in meta.
            sendEvent(data, meta, false, false);
        }
        // Plugins are notified on every call, even when the event above was not queued; JSON
        // values reach them as strings.
        broadcastToPlugins("de.d360.android.sdk.v2.core.D360SdkPluginBroadcaster.APP_OPENED", convertJsonParamsToHashMap(data));
    }

    /**
     * Stores changed external identity and permission values from the config context and reports
     * them once, as sdk_SdkConfigContextUpdated, when at least one of them changed.
     */
    public void reportRawExternalValues( D360ConfigContext externalConfigContext ) {
        /**
         * Only report when the SDK is registered and its shared preferences are available.
         */
        if(!D360SdkCore.isRegistered() ) {
            return;
        }
        if( externalConfigContext == null ) {
            return;
        }
        if(D360SdkCore.getD360SharedPreferences() == null) {
            return;
        }
        boolean lIsDirty = false;
        String lSDKExternalIdentity = externalConfigContext.getRawValue("externalIdentity");
        String lSDKExternalPermissions = externalConfigContext.getRawValue("externalPermissions");
        String lLocalExternalIdentity = D360SdkCore.getD360SharedPreferences().getExternalIdentity();
        String lLocalExternalPermissions = D360SdkCore.getD360SharedPreferences().getExternalPermissions();

        // A null value in the context leaves the stored value as it is, while a value that matches
        // the stored one does not mark the state dirty.
        if( lSDKExternalIdentity != null && lSDKExternalIdentity.equals( lLocalExternalIdentity) == false ) {
            D360SdkCore.getD360SharedPreferences().setExternalIdentity( lSDKExternalIdentity );
            lIsDirty = true;
        }
        if( lSDKExternalPermissions != null && lSDKExternalPermissions.equals( lLocalExternalPermissions ) == false ) {
            D360SdkCore.getD360SharedPreferences().setExternalPermissions( lSDKExternalPermissions );
            lIsDirty = true;
        }
        if( lIsDirty == false ) {
            return;
        } else {
            // The stored values have already been updated at this point, so a null result from
            // decorateWithJson drops the event and the same change will not be reported again on a
            // later call.
            JSONObject data = externalConfigContext.decorateWithJson();
            if(data != null) {
                JSONObject meta = new JSONObject();
                try {
                    meta.put("name", "sdk_SdkConfigContextUpdated");
                } catch (JSONException lE) {
                    D360Logger.d("(D360Events#reportRawExternalValues()) Invalid JSON constructed");
                }
                if(meta.length() > 0) {
                    // Not forced, so tracking consent applies; marked autoTriggered.
                    sendEvent(data, meta, false, true);
                }
            }
        }
    }

    /**
     * Reports the device hardware description when its hash differs from the hash saved in shared
     * preferences, then saves the new hash and can restart push registration.
     */
    public void appReportHardwareConfig() {
        String oldHash = null;
        String currentHash = null;

        D360SharedPreferences sharedPreferences = D360SdkCore.getD360SharedPreferences();

        if( sharedPreferences != null ){
            oldHash = sharedPreferences.getDeviceInfoHash();
        }
        currentHash = DeviceInfo.getDeviceInfoHash();

        // Returning before the hash is saved means the same change is detected again on the next
        // call once airplane mode is off.
        if( D360SdkCore.getApplicationStateService().isAirplaneModeOn() ) {
            /**
             * no hardware report while airplane mode is on
             */
            return;
        }

        /**
         * report only when the device hash is known and differs from the saved one
         */
        if( sharedPreferences == null || currentHash == null || currentHash.equals( oldHash ) ) {
            return;
        }

        D360Logger.d("(D360Events#appReportHardwareConfig()) Current device hash: " + currentHash + ", saved hash: " + oldHash);
        DeviceInfo deviceInfo = new DeviceInfo();
        JSONObject deviceIDJSONObject = deviceInfo.getJsonDeviceInfo();

        String deviceId = null;

        if(D360SdkCore.getExternalStorage() != null) {
            deviceId = D360SdkCore.getExternalStorage().read("deviceId");
        }

        /**
         * only send sdk_SdkDeviceUpdated event if deviceId is present.
         */
        if(deviceId == null || deviceIDJSONObject == null) {
            // Without a device id or device info the method returns before saving the hash, so the
            // report is tried again on the next call.
            return;
        }

        JSONObject meta = new JSONObject();

        try {
            // The device id is written into the device info object itself, which becomes the data
            // section.
            deviceIDJSONObject.put(FIELD_ID, deviceId);
            meta.put("name", "sdk_SdkDeviceUpdated");
        } catch (JSONException e) {
            D360Logger.e("(D360Events#appReportHardwareConfig()) Can't add device Id to device report JSON payload");
        }

        if(meta.length() > 0) {
            sendEvent(deviceIDJSONObject, meta, false, true);
        }
        // The hash is saved right after sendEvent; because force is false, a report dropped by the
        // tracking check still counts as done for this hash.
        sharedPreferences.setDeviceInfoHash(currentHash);

        // After a hardware change the stored registration time is set to 0 and registration is
        // dispatched, unless the registration service is already running.
        if( Manager.getInstance().isRunning( Manager.Service.GCM_REGISTRATION) == false ) {
            D360SdkCore.getD360SharedPreferences().setGcmRegistrationTime(0L);
            GcmService.dispatchRegistrationService();
        }
    }

    /**
     * Sends the given data with the sdk_SdkAppInstanceUpdated event.
     */
    public void appInstanceUpdated( JSONObject appData ) {
        JSONObject data = appData;
        JSONObject meta = new JSONObject();

        try {
            meta.put( "name", "sdk_SdkAppInstanceUpdated" );
        } catch (JSONException e) {
            D360Logger.e("(D360Events#appInstanceUpdated()) Can't prepare JSON payload");
        }

        if( appData.length() > 0 && meta.length() > 0 ) {
            sendEvent(data, meta, true, true);
        }
    }

    /**
     * org.json drops a key whose value is null, so with both versions null data stays empty and no
     * event is sent.
     */
    public void appVersionUpdated( String currentAppVersion, String lastAppVersion ) {
        JSONObject data = new JSONObject();
        JSONObject meta = new JSONObject();

        try {
            meta.put( "name", "sdk_SdkAppVersionUpdated" );
            data.put("currentVersion", currentAppVersion);
            data.put("previousVersion", lastAppVersion);
        } catch (JSONException e) {
            D360Logger.e("(D360Events#appInstanceUpdated()) Can't prepare JSON payload");
        }

        if( data.length() > 0 && meta.length() > 0 ) {
            sendEvent(data, meta, true, true);
        }
    }

    /**
     * Copies the map into the data section. The event is not forced, so tracking consent applies.
     */
    public void deviceUpdated( Map<String, Object> map ) {
        JSONObject data = new JSONObject(map);
        JSONObject meta = new JSONObject();

        try {
            meta.put( "name", "sdk_SdkDeviceUpdated" );
        } catch (JSONException e) {
            D360Logger.e("(D360Events#appInstanceUpdated()) Can't prepare JSON payload");
        }

        if( data.length() > 0 && meta.length() > 0 ) {
            sendEvent(data, meta, false, true);
        }
    }

    /**
     * Same flow as deviceUpdated under the sdk_SdkPersonUpdated name.
     */
    public void personUpdated( Map<String, Object> map ) {
        JSONObject data = new JSONObject(map);
        JSONObject meta = new JSONObject();

        try {
            meta.put( "name", "sdk_SdkPersonUpdated" );
        } catch (JSONException e) {
            D360Logger.e("(D360Events#appInstanceUpdated()) Can't prepare JSON payload");
        }

        if( data.length() > 0 && meta.length() > 0 ) {
            sendEvent(data, meta, false, true);
        }
    }

    /**
     * Sends ntf_AppOpenedByNotification, but only when a notification id is given; extras form the
     * base of data and the explicit arguments are written over it.
     */
    public void ntfAppOpenedByNotification(String notificationId, String campaignId, String campaignStepId,
                                           String fullCampaignStepId, String senderId, String announcerNotificationId, boolean indirectOpenDetected,
                                           long indirectOpenElapsedTime, long indirectOpenTimeout, int appStartId, JSONObject extras) {
        JSONObject data = new JSONObject();
        JSONObject meta = new JSONObject();

        boolean payloadCorrect = false;

            try {
                meta.put("name", "ntf_AppOpenedByNotification");

                if(extras != null) {
                    // Parsing the text form gives a separate object, so the puts below do not
                    // change the caller's extras.
                    data = new JSONObject( extras.toString() );
                }

                data.put( FIELD_APP_START_ID, appStartId );

                if(D360String.isNotNullOrEmpty(notificationId)) {
                    data.put( "notificationId", notificationId );
                   // Only a non-empty notification id lets the event through the check at the end.
                   payloadCorrect = true;
                }

                if(D360String.isNotNullOrEmpty(campaignId)) {
                    data.put("campaignId", campaignId);
                }

                if(D360String.isNotNullOrEmpty(campaignStepId)) {
                    data.put("campaignStepId", campaignStepId);
                }

                if(D360String.isNotNullOrEmpty(fullCampaignStepId)) {
                    data.put("campaignFullStepId", fullCampaignStepId);
                }

                if(D360String.isNotNullOrEmpty(senderId)) {
                    data.put("senderId", senderId);
                }

                if(D360String.isNotNullOrEmpty(announcerNotificationId)) {
                    data.put("announcerNotificationId", announcerNotificationId);
                }

                // indirectOpenDetected is always written, while the elapsed time and timeout are
                // added only when it is true.
                data.put("indirectOpenDetected", indirectOpenDetected);

                if(indirectOpenDetected == true) {
                    data.put("indirectOpenElapsedTime", indirectOpenElapsedTime);
                    data.put("indirectOpenTimeout", indirectOpenTimeout);
                }

                // The notification extras status is loaded from shared preferences and merged into
                // data after the explicit fields.
                NotificationExtrasStatus notificationExtrasStatus = new NotificationExtrasStatus();
                notificationExtrasStatus.loadFromSharedPref();
                notificationExtrasStatus.fillJSONObject( data );

                /**
                 * notificationAction holds the type of interaction with the notification and its deep link target.
                 */
                JSONObject notificationAction = genNotificationAction();
                if(notificationAction != null) {
                    data.put( "notificationAction", notificationAction );
                }

            } catch (JSONException lE) {
                D360Logger.i("(D360Events#ntfAppOpenedByNotification()) Invalid JSON constructed. Message: " + lE.getMessage() );
            }

        // Not forced and not autoTriggered, so the user's tracking choice applies.
        if((data.length() > 0 || meta.length() > 0) && payloadCorrect == true) {
            sendEvent( data, meta, false, false );
        }
    }


    /**
     * Mirrors appOpened for the moment the app is closed: nextState is optional and plugins get
     * the APP_CLOSED action on every call.
     */
    public void appClosed(ApplicationState.State nextState) {
        JSONObject data = new JSONObject();
        JSONObject meta = new JSONObject();

        try {
            meta.put("name", "app_AppClosed");
            if (nextState != null) {
                data.put(FIELD_NEXT_STATE, nextState.toString().toLowerCase(Locale.US));
            }
        } catch (JSONException e) {
            D360Logger.d("(D360Events#appClosed()) Unable to create valid JSON");
        }

        if(data.length() > 0 || meta.length() > 0) {
            sendEvent(data, meta, false, false);
        }
        broadcastToPlugins("de.d360.android.sdk.v2.core.D360SdkPluginBroadcaster.APP_CLOSED", convertJsonParamsToHashMap(data));
    }


    /**
     * Forced and autoTriggered, so a received push is queued even when tracking is off. With the
     * default forced-name list the event is sent without delay.
     */
    public void pshPushReceived(String senderId, String campaignId, String campaignStepId, String notificationId, JSONObject extras) {

        JSONObject data = new JSONObject();
        JSONObject meta = new JSONObject();

            try {
                meta.put("name", "psh_PushReceived");

                if(extras != null) {
                    data = new JSONObject(extras.toString());
                }

                if(D360String.isNotNullOrEmpty(senderId)) {
                    data.put("senderId", senderId);
                }

                if(D360String.isNotNullOrEmpty(campaignId)) {
                    data.put("campaignId", campaignId);
                }

                if(D360String.isNotNullOrEmpty(campaignStepId)) {
                    data.put("campaignStepId", campaignStepId);
                }

                if(D360String.isNotNullOrEmpty(notificationId)) {
                    data.put("notificationId", notificationId);
                }

                // The version keys are put directly rather than through addMetaExtraValues, so
                // pushChannelEnabled is never added to this meta.
                meta.put( "sdkVersion", D360Sdk.getVersion() );
                meta.put( "appVersion", AppInstanceInfo.getAppVersion() );

            } catch (JSONException lE) {
                D360Logger.d("(D360Events#pshPushReceived()) Invalid JSON constructed");
            }

        if(data.length() > 0 || meta.length() > 0) {
            sendEvent( data, meta, true, true );
        }
    }

    /**
     * Forced and autoTriggered; the announcer id is added only when non-empty.
     */
    public void annNotificationBatchReceived(String announcerNotificationId) {

        JSONObject data = new JSONObject();
        JSONObject meta = new JSONObject();

        try {
            meta.put("name", "ann_NotificationBatchReceived");

            if(D360String.isNotNullOrEmpty(announcerNotificationId)) {
                data.put("announcerNotificationId", announcerNotificationId);
            }

        } catch (JSONException lE) {
            D360Logger.d("(D360Events#psPushReceived()) Invalid JSON constructed");
        }

        if(data.length() > 0 || meta.length() > 0) {
            sendEvent( data, meta, true, true );
        }
    }

    /**
     * Same flow as annNotificationBatchReceived with the error event name.
     */
    public void annNotificationBatchError(String announcerNotificationId) {

        JSONObject data = new JSONObject();
        JSONObject meta = new JSONObject();

        try {
            meta.put("name", "ann_NotificationBatchError");

            if(D360String.isNotNullOrEmpty(announcerNotificationId)) {
                data.put("announcerNotificationId", announcerNotificationId);
            }

        } catch (JSONException lE) {
            D360Logger.d("(D360Events#psPushReceived()) Invalid JSON constructed");
        }

        if(data.length() > 0 || meta.length() > 0) {
            sendEvent( data, meta, true, true );
        }
    }

    /** Ping/pong communication */
    public void dbgSendPongEvent(String senderId, JSONObject extras) {

        JSONObject data = new JSONObject();
        JSONObject meta = new JSONObject();

        try {
            meta.put("name", "sdk_Pong");

            if(extras != null) {
                data = new JSONObject(extras.toString());
            }

            if(senderId != null) {
                data.put("senderId", senderId);
            }

        } catch (JSONException lE) {
            D360Logger.d("(D360Events#dbgSendPongEvent()) Invalid JSON constructed");
        }

        if(data.length() > 0 || meta.length() > 0) {
            sendEvent( data, meta, true, true );
            D360Logger.i("(D360Events#dbgSendPongEvent()) Pong event sent");
        }
    }

    /**
     * A null errorCode or message removes that key instead of storing null. Not forced, so
     * tracking consent applies.
     */
    public void dbgPushServiceRegistrationFailed( String errorCode, String message ) {
        JSONObject data = new JSONObject();
        JSONObject meta = new JSONObject();

        try {
            meta.put("name", "dbg_PushServiceRegistrationFailed");
            data.put( "errorCode", errorCode );
            data.put( "message", message );
            
        } catch (JSONException lE) {
            D360Logger.i("(D360Events#dbgPushServiceRegistrationFailed()) Invalid JSON constructed. Message: " + lE.getMessage() );
        }

        if(data.length() > 0 || meta.length() > 0) {
            sendEvent(data, meta, false, true);
        }
    }

    /** Overlays */
    public void ovlOverlayOpened(AssetQueueModel assetQueueModel) {
        ovlCommonEvent("ovl_OverlayOpened", null, assetQueueModel, null, null, null, false, 0);
    }


    /**
     * A click carries the deep link, URL and app start id when they are given.
     */
    public void ovlOverlayClicked(AssetQueueModel assetQueueModel, String deeplink, String url, int appStartId) {
        ovlCommonEvent("ovl_OverlayClicked", null, assetQueueModel, deeplink, url, null, false, appStartId);
    }


    public void ovlOverlayClosed(AssetQueueModel assetQueueModel) {
        ovlCommonEvent("ovl_OverlayClosed", null, assetQueueModel, null, null, null, false, 0);
    }


    public void ovlOverlayCloseButtonClicked(AssetQueueModel assetQueueModel, String deeplink, String url, int appStartId) {
        ovlCommonEvent("ovl_OverlayCloseButtonClicked", null, assetQueueModel, deeplink, url, null, false, appStartId);
    }


    /**
     * The only AssetQueueModel overlay event that passes an asset URL and sets autoTriggered.
     */
    public void ovlOverlayDownloaded(String assetUrl, AssetQueueModel assetQueueModel) {
        ovlCommonEvent("ovl_OverlayDownloaded", assetUrl, assetQueueModel, null, null, null, true, 0);
    }


    public void ovlOverlayFocusLost(AssetQueueModel assetQueueModel) {
        ovlCommonEvent("ovl_OverlayFocusLost", null, assetQueueModel, null, null, null, false, 0);
    }


    /**
     * Used when no AssetQueueModel is available, so each field is passed one by one; autoTriggered
     * is true and appStartId 0 is omitted.
     */
    public void ovlOverlayNotDownloaded(String overlayId, String campaignId, String campaignStepId, String senderId, String notificationId, String fullCampaignStepId, String announcerNotificationId, JSONObject actionContext, String reason) {
        ovlCommonEvent("ovl_OverlayNotDownloaded", null, overlayId, campaignId, campaignStepId, senderId, notificationId, fullCampaignStepId, announcerNotificationId, actionContext, null, null, reason, true, 0);
    }

    /**
     * Unpacks the queue model into the field-by-field variant; assetQueueModel must not be null.
     */
    private void ovlCommonEvent(String eventName, String assetUrl, AssetQueueModel assetQueueModel, String deeplink, String url, String reason, boolean autoTriggered, int appStartId) {
        ovlCommonEvent(eventName
                , assetUrl
                , assetQueueModel.getOverlayId()
                , assetQueueModel.getCampaignId()
                , assetQueueModel.getCampaignStepId()
                , assetQueueModel.getSenderId()
                , assetQueueModel.getNotificationId()
                , assetQueueModel.getFullCampaignStepId()
                , assetQueueModel.getAnnouncerNotificationId()
                , assetQueueModel.getActionContext()
                , deeplink, url, reason, autoTriggered, appStartId);
    }

    /**
     * Builds an overlay event. data starts as a parsed copy of actionContext, and each non-empty
     * argument is then written over it.
     */
    private void ovlCommonEvent(String eventName, String assetUrl, String overlayId, String campaignId, String campaignStepId, String senderId, String notificationId, String fullCampaignStepId, String announcerNotificationId, JSONObject actionContext, String deeplink, String url, String reason, boolean autoTriggered, int appStartId) {

        JSONObject data = new JSONObject();
        JSONObject meta = new JSONObject();

        try {
            meta.put("name", eventName);

            if(actionContext != null) {
                data = new JSONObject(actionContext.toString());
            }

            if(D360String.isNotNullOrEmpty(assetUrl)) {
                data.put("assetUrl", assetUrl);
            }

            if(D360String.isNotNullOrEmpty(overlayId)) {
                data.put("overlayId", overlayId);
            }

            if(D360String.isNotNullOrEmpty(campaignId)) {
                data.put("campaignId", campaignId);
            }

            if(D360String.isNotNullOrEmpty(campaignStepId)) {
                data.put("campaignStepId", campaignStepId);
            }

            if(D360String.isNotNullOrEmpty(senderId)) {
                data.put("senderId", senderId);
            }

            if(D360String.isNotNullOrEmpty(notificationId)) {
                data.put("notificationId", notificationId);
            }

            if(D360String.isNotNullOrEmpty(fullCampaignStepId)) {
                // Overlay events use the key fullCampaignStepId, while the ntf_ events other than
                // ntf_NotificationCancelled write campaignFullStepId.
                data.put("fullCampaignStepId", fullCampaignStepId);
            }

            if(D360String.isNotNullOrEmpty(announcerNotificationId)) {
                data.put("announcerNotificationId", announcerNotificationId);
            }

            if(D360String.isNotNullOrEmpty(deeplink)) {
                data.put("deeplink", deeplink);
            }

            if(D360String.isNotNullOrEmpty(url)) {
                data.put("url", url);
            }

            if(D360String.isNotNullOrEmpty(reason)) {
                data.put("reason", reason);
            }

            // Only positive ids are written; callers that pass 0 get no appStartId key.
            if(appStartId > 0) {
                data.put(FIELD_APP_START_ID, appStartId);
            }


        } catch (JSONException lE) {
            D360Logger.d("(D360Events#ovlCommonEvent()) " + "Invalid JSON constructed");
        }

        if(data.length() > 0 || meta.length() > 0) {
            D360Logger.i("(D360Events#ovlCommonEvent()) Parameters: " + data.toString() );
            // force is false for every overlay event, so all of them depend on the tracking check.
            sendEvent(data, meta, false, autoTriggered);
        }
    }

    /**
     * Forced and autoTriggered; a null senderId removes the key, and timestamps and the count are
     * stored as given.
     */
    public void dbgDuplicatedPushReceived(String senderId, long firstReceivedTimestamp, long lastDuplicatedTimestamp,
                                          long duplicatedCount, JSONObject extras) {
        JSONObject data = new JSONObject();
        JSONObject meta = new JSONObject();

        try {
            meta.put("name", "dbg_DuplicatedPushReceived");

            if(extras != null) {
                data = new JSONObject(extras.toString());
            }

            data.put("senderId", senderId);
            data.put("firstReceivedTimestamp", firstReceivedTimestamp);
            // 0 means no last-duplicate timestamp, so the key is left out.
            if(0 != lastDuplicatedTimestamp) {
                data.put("lastDuplicatedTimestamp", lastDuplicatedTimestamp);
            }
            data.put("duplicatedCount", duplicatedCount);

        } catch (JSONException lE) {
            D360Logger.d("(D360Events#dbgDuplicatedPushReceived()) Invalid JSON constructed");
        }

        if(data.length() > 0 || meta.length() > 0) {
            sendEvent(data, meta, true, true);
        }
    }

    /**
     * Unlike the clicked, shown and not-shown events, there is no notification id gate here, so
     * the event is sent even without any ids.
     */
    public void ntfNotificationCancelled(String notificationId, String campaignId,
                                         String campaignStepId, String campaignFullStepId, String senderId, String announcerNotificationId,
                                         JSONObject extras) {

        JSONObject data = new JSONObject();
        JSONObject meta = new JSONObject();

            try {
                meta.put("name", "ntf_NotificationCancelled");

                if(extras != null) {
                    data = new JSONObject(extras.toString());
                }

                if(D360String.isNotNullOrEmpty(campaignId)) {
                    data.put("campaignId", campaignId);
                }

                if(D360String.isNotNullOrEmpty(campaignStepId)) {
                    data.put("campaignStepId", campaignStepId);
                }

                if(D360String.isNotNullOrEmpty(campaignFullStepId)) {
                    data.put("fullCampaignStepId", campaignFullStepId);
                }

                if(D360String.isNotNullOrEmpty(senderId)) {
                    data.put("senderId", senderId);
                }

                if(D360String.isNotNullOrEmpty(notificationId)) {
                    data.put("notificationId", notificationId);
                }

                if(D360String.isNotNullOrEmpty(announcerNotificationId)) {
                    data.put("announcerNotificationId", announcerNotificationId);
                }

                NotificationExtrasStatus notificationExtrasStatus = new NotificationExtrasStatus();
                notificationExtrasStatus.loadFromSharedPref();
                notificationExtrasStatus.fillJSONObject( data );

                

            } catch (JSONException lE) {
                D360Logger.d("(D360Events#ntfNotificationCancelled()) Invalid JSON constructed");
            }

        if(data.length() > 0 || meta.length() > 0) {
            sendEvent( data, meta, false, false );
        }
    }


    /**
     * Same payload rules as ntfAppOpenedByNotification, but the deep link target is stored as a
     * flat deeplink string instead of a notificationAction object.
     */
    public void ntfNotificationClicked(String notificationId, String campaignId, String campaignStepId, String campaignFullStepId, String senderId, String announcerNotificationId,  boolean indirectOpenDetected, long indirectOpenElapsedTime, long indirectOpenTimeout, int appStartId, JSONObject extras) {

        JSONObject data = new JSONObject();
        JSONObject meta = new JSONObject();

        boolean payloadCorrect = false;

            try {
                meta.put("name", "ntf_NotificationClicked");

                if(extras != null) {
                    data = new JSONObject(extras.toString());
                }

                data.put( FIELD_APP_START_ID, appStartId );

                if(D360String.isNotNullOrEmpty(notificationId)) {
                    data.put("notificationId", notificationId);
                    payloadCorrect = true;
                }


                if(D360String.isNotNullOrEmpty(campaignId)) {
                    data.put("campaignId", campaignId);
                }

                if(D360String.isNotNullOrEmpty(campaignStepId)) {
                    data.put("campaignStepId", campaignStepId);
                }

                if(D360String.isNotNullOrEmpty(campaignFullStepId)) {
                    data.put("campaignFullStepId", campaignFullStepId);
                }

                if(D360String.isNotNullOrEmpty(senderId)) {
                    data.put("senderId", senderId);
                }

                if(D360String.isNotNullOrEmpty(announcerNotificationId)) {
                    data.put("announcerNotificationId", announcerNotificationId);
                }

                data.put("indirectOpenDetected", indirectOpenDetected);

                if(indirectOpenDetected == true) {
                    data.put("indirectOpenElapsedTime", indirectOpenElapsedTime);
                    data.put("indirectOpenTimeout", indirectOpenTimeout);
                }


                NotificationExtrasStatus notificationExtrasStatus = new NotificationExtrasStatus();
                notificationExtrasStatus.loadFromSharedPref();
                notificationExtrasStatus.fillJSONObject( data );

                // The Deeplink service is dereferenced without a check, so it must be registered.
                Deeplink lDeeplink = (Deeplink)D360SdkCore.getService(Deeplink.class.getName());
                String lTarget = lDeeplink.getTarget();

                if(lTarget != null ) {
                    data.put( FIELD_DEEPLINK, lTarget );
                }

                

            } catch (JSONException lE) {
                D360Logger.d("(D360Events#ntfNotificationClicked()) Invalid JSON constructed");
            }

        if((data.length() > 0 || meta.length() > 0) && payloadCorrect == true) {
            sendEvent( data, meta, false, false );
        }
    }

    /**
     * Sends ntf_NotificationShown; the event is only sent when a notification id is given.
     */
    public void ntfNotificationShown(String notificationId, String campaignId, String campaignStepId, String campaignFullStepId, String senderId, String announcerNotificationId, ApplicationState.State appState, JSONObject extras) {

        JSONObject data = new JSONObject();
        JSONObject meta = new JSONObject();

        boolean payloadCorrect = false;


            try {
                meta.put("name", "ntf_NotificationShown");

                if(extras != null) {
                    data = new JSONObject(extras.toString());
                }

                if(D360String.isNotNullOrEmpty(notificationId)) {
                    data.put("notificationId", notificationId);
                    payloadCorrect = true;
                }


                if(D360String.isNotNullOrEmpty(campaignId)) {
                    data.put("campaignId", campaignId);
                }

                if(D360String.isNotNullOrEmpty(campaignStepId)) {
                    data.put("campaignStepId", campaignStepId);
                }

                if(D360String.isNotNullOrEmpty(campaignFullStepId)) {
                    data.put("campaignFullStepId", campaignFullStepId);
                }

                if(D360String.isNotNullOrEmpty(senderId)) {
                    data.put("senderId", senderId);
                }

                if(D360String.isNotNullOrEmpty(announcerNotificationId)) {
                    data.put("announcerNotificationId", announcerNotificationId);
                }

                if(appState != null) {
                    data.put("appState", appState.toString().toLowerCase(Locale.US));
                }

            } catch (JSONException lE) {
                D360Logger.d("(D360Events#ntfNotificationShown()) Invalid JSON constructed");
            }

        if(data.length() > 0 && payloadCorrect == true) {
            // Not forced but marked autoTriggered, because showing the notification was not a user
            // action.
            sendEvent( data, meta, false, true );
        }
    }

    /**
     * Same flow as ntfNotificationShown, with an optional reason and no app state.
     */
    public void ntfNotificationNotShown(String notificationId, String campaignId, String campaignStepId, String campaignFullStepId, String senderId, String announcerNotificationId, String reason, JSONObject extras) {

        JSONObject data = new JSONObject();
        JSONObject meta = new JSONObject();

        boolean payloadCorrect = false;

            try {
                meta.put("name", "ntf_NotificationNotShown");

                if(extras != null) {
                    data = new JSONObject(extras.toString());
                }

                if(D360String.isNotNullOrEmpty(notificationId)) {
                    data.put("notificationId", notificationId);
                        payloadCorrect = true;
                }

                if(D360String.isNotNullOrEmpty(campaignId)) {
                    data.put("campaignId", campaignId);
                }

                if(D360String.isNotNullOrEmpty(campaignStepId)) {
                    data.put("campaignStepId", campaignStepId);
                }

                if(D360String.isNotNullOrEmpty(campaignFullStepId)) {
                    data.put("campaignFullStepId", campaignFullStepId);
                }

                if(D360String.isNotNullOrEmpty(senderId)) {
                    data.put("senderId", senderId);
                }

                if(D360String.isNotNullOrEmpty(announcerNotificationId)) {
                    data.put("announcerNotificationId", announcerNotificationId);
                }

                if(D360String.isNotNullOrEmpty(reason)) {
                    data.put("reason", reason);
                }

            } catch (JSONException lE) {
                D360Logger.d("(D360Events#ntfNotificationNotShown()) Invalid JSON constructed");
            }

        if(data.length() > 0 && payloadCorrect == true) {
            sendEvent( data, meta, false, true );
        }
    }


    /**
     * Forced, so the new do-not-track state is queued even when tracking is already off and every
     * unforced event would be refused.
     */
    public void sdkDoNotTrack(boolean requestedState) {
        JSONObject data = new JSONObject();
        JSONObject meta = new JSONObject();

        try {
            meta.put("name", "sdk_SdkDoNotTrack");
            data.put("requestedState", requestedState);
        } catch (JSONException e) {
            D360Logger.d("(D360Events#sdkDoNotTrack()) Invalid JSON constructed");
        }

        if(data.length() > 0 || meta.length() > 0) {
            sendEvent(data, meta, true, false);
        }
    }

    /**
     * Wraps one event as {"meta":…, "data":…} with its send delay. The force parameter gets
     * sendEvent's isSendSilently argument and only controls the autoTriggered flag; the tracking
     * check has already run in sendEvent.
     */
    private EventModel prepareSingleEvent(JSONObject data, JSONObject meta, boolean force, int delay, ArrayList<String> ignorePropertiesArray) {
        ExternalStorage externalStorage = D360SdkCore.getExternalStorage();
        JSONObject payload = new JSONObject();

        try {
            if(D360SdkCore.getD360SharedPreferences() != null && D360SdkCore.getD360SharedPreferences().hasAppInstanceId() ) {
                meta.put( FIELD_APP_INSTANCE_ID, D360SdkCore.getD360SharedPreferences().getAppInstanceId());
            }
            // The two-argument read serves as the presence test, and the one-argument read
            // supplies the value that is stored.
            if (externalStorage != null) {
                if (externalStorage.read("deviceId", true) != null) {
                    meta.put( FIELD_DEVICE_ID, externalStorage.read("deviceId") );
                }

                if (externalStorage.read("personId", true) != null) {
                   meta.put( FIELD_PERSON_ID, externalStorage.read("personId") );
                }
            } else if (D360SdkCore.getD360SharedPreferences() != null) {
                String deviceId = D360SdkCore.getD360SharedPreferences().getDeviceId();
                if (deviceId != null) {
                    meta.put( FIELD_DEVICE_ID, deviceId );
                }
                String personId = D360SdkCore.getD360SharedPreferences().getPersonId();
                if (personId != null) {
                    meta.put( FIELD_PERSON_ID, personId );
                }
            }

            // Seconds since the epoch, taken when the event is prepared rather than when it is
            // sent.
            meta.put( "localTimeStamp", D360Time.currentTimestampSeconds() );
            
            // eventNo is requested once per prepared event while shared preferences exist, and
            // events refused in sendEvent never reach this line.
            if (D360SdkCore.getD360SharedPreferences() != null) {
                meta.put( "eventNo", D360SdkCore.getD360SharedPreferences().getNextEventsCounter() );
            }
            meta.put( "googlePlayServicesAvailableCode", GcmService.getPlayServicesAvailableCode());
            meta.put( "src", "d360sdk" );

            if(NetworkInfo.getNetworkType() != null) {
                meta.put( "connectionInfo", NetworkInfo.getNetworkType() );
            }

            // Connectivity is checked at preparation time, so the queueReason tells the backend
            // that the event waited in the queue offline.
            if(!RequestUtils.hasInternetConnection()) {
                meta.put( "queueReason", "noInternetConnection" );
            }

            if(force == true) {
                meta.put( "autoTriggered", true );
            }

            if (data.length() > 0) {
                payload.put( "data", data );
            }

            // Exclusion runs after every meta key is set, so any of them can be removed. If "name"
            // is listed, getDelay below gets null and skips the forced-name lookup, so the event
            // uses the plain delay.
            if( ignorePropertiesArray != null) {
                meta = excludeDataFromMeta( meta, ignorePropertiesArray );
            }
            // meta is the object that excludeDataFromMeta filtered in place, so the payload holds
            // the reduced meta.
            payload.put( "meta", meta );
            
            if (data.length() > 0) {
                payload.put( "data", data );
            }

        } catch (JSONException e) {
            // On a JSON error the payload can be partial, but the model is still built and queued.
            D360Logger.d("(D360Events#prepareSingleEvent()) Unable to create valid JSON");
        }

        // Read after filtering. For example, the name sdk_Pong under the default list becomes NOW,
        // while a non-forced name queued with DEFAULT gets packTimeout.
        delay = getDelay(meta.optString("name", null), delay);
        EventModel model = new EventModel();
        model.setPayload( payload );
        model.setDelay( delay );
        D360Logger.i("(D360Events#prepareSingleEvent()) EventModel payload: " + payload.toString());
        return model;
    }

    /**
     * Removes the listed keys from meta in place and returns the same object; names not present
     * and repeated names are ignored.
     */
    private JSONObject excludeDataFromMeta( JSONObject meta, ArrayList<String> ignorePropertiesArray ) {
        for( String prop : ignorePropertiesArray ) {
            if( meta.has( prop ) ){
                D360Logger.i( "(D360Events#excludeDataFromMeta()) Excluding " + prop + " from meta" );
                meta.remove(prop);
            }
        }
        return meta;
    }

    /**
     * Get delay for event sending.
     * @param eventName forced event names are sent immediately
     * @param delay a negative delay falls back to packTimeout
     * @return the delay to use for the event
     */
    private int getDelay(String eventName, int delay) {
        // With packTimeout 15, an input of -1 becomes 15, while 0 stays 0 and 5 stays 5. A forced
        // name then overrides any result with 0; for example psh_PushReceived passed with 5
        // becomes 0.
        delay = delay > Delay.DEFAULT? delay : packTimeout;
        return null != eventName? (packForcedEventNames.contains(eventName)? Delay.NOW : delay) : delay;
    }

    /**
     * Shared preferences must exist here, since they are dereferenced without a check. The counter
     * is added only when positive. Forced, so tracking consent does not apply; not autoTriggered.
     */
    public void sdkSessionStart() {
        JSONObject data = new JSONObject();
        JSONObject meta = new JSONObject();

        try {
            meta.put("name", "sdk_SdkSessionStarted");
            if(D360SdkCore.getD360SharedPreferences().getSessionCounter() > 0 ) {
                data.put("sessionCounter", D360SdkCore.getD360SharedPreferences().getSessionCounter());
            }
        } catch (JSONException e) {
            D360Logger.d("(D360Events#sdkSessionStart()) Invalid JSON constructed");
        }

        if(data.length() > 0 || meta.length() > 0) {
            sendEvent(data, meta, true, false);
        }
    }

    public void sdkSessionEnd(long startSessionTimestamp, long endSessionTimestamp) {
        JSONObject data = new JSONObject();
        JSONObject meta = new JSONObject();

        try {
            meta.put("name", "sdk_SdkSessionEnded");
            if(D360SdkCore.getD360SharedPreferences().getSessionCounter() > 0 ) {
                data.put("sessionCounter", D360SdkCore.getD360SharedPreferences().getSessionCounter());
            }
            // Both timestamps must be positive, and the length is kept only when positive: start
            // 1000 and end 1600 give 600, while an end before the start leaves sessionLength out.
            if( 0 < startSessionTimestamp && 0 < endSessionTimestamp )  {
                long lSessionLength = endSessionTimestamp - startSessionTimestamp;
                D360Logger.i("(D360Events#sdkSessionStart()) Session length: " + lSessionLength + ", start: " + startSessionTimestamp + ", end: " + endSessionTimestamp);
                if( 0 < lSessionLength ) {
                    data.put("sessionLength", lSessionLength);
                }
            }

        } catch (JSONException e) {
            D360Logger.d("(D360Events#sdkSessionStart()) " + "Invalid JSON constructed");
        }

        if(data.length() > 0 || meta.length() > 0) {
            sendEvent(data, meta, true, false);
        }
    }

    /**
     * Forced and autoTriggered; a null token removes the token key, while the other three fields
     * are always present.
     */
    public void sdkPushTokenRegistration( String token, boolean pushServicesAvailable, int pushServicesAvailabilityStateCode, boolean isRegistrationSuccessful) {
        JSONObject data = new JSONObject();
        JSONObject meta = new JSONObject();

        try {
            meta.put("name", "sdk_PushTokenRegistration");
            addMetaExtraValues(meta);

            data.put("token", token);
            data.put( "pushServicesAvailable", pushServicesAvailable );
            data.put( "pushServicesAvailabilityStateCode", pushServicesAvailabilityStateCode );
            data.put( "success", isRegistrationSuccessful );

        } catch (JSONException e) {
            D360Logger.d("(D360Events#sdkSessionStart()) Invalid JSON constructed");
        }

        if(data.length() > 0 || meta.length() > 0) {
            sendEvent(data, meta, true, true);
        }
    }

    public void bannerParametersUpdated( String source, String placement, String externalCampaignUrl, boolean rotationOnFocusEnabled, String rotationOnEmpty ) {
        JSONObject data = new JSONObject();
        JSONObject meta = new JSONObject();

        try {
            meta.put("name", "bnr_BannerParametersUpdated");
            // The dotted names are literal keys of one flat object, not nested objects; a null
            // string argument drops its key.
            data.put( "banner.source", source );
            data.put( "banner.placement", placement );
            data.put( "banner.external.campaign.url", externalCampaignUrl );
            data.put( "banner.rotation.onfocus.enabled", rotationOnFocusEnabled );
            data.put( "banner.rotation.onempty", rotationOnEmpty );
        } catch (JSONException e) {
            D360Logger.d("(D360Events#sdkSessionStart()) Invalid JSON constructed");
        }

        if(data.length() > 0 || meta.length() > 0) {
            sendEvent(data, meta, true, true);
        }
    }

    /**
     * @param installReferrerString the install referrer; the event is only sent when it is not null
     * @param store the app store reported to the backend
     * @param playServicesVersionAvailable the available Google Play Services version
     */

    public void appInstallReferrerReceived( String installReferrerString, String store, int playServicesVersionAvailable) {
        JSONObject data = new JSONObject();
        JSONObject meta = new JSONObject();

        try {
            meta.put("name", "app_InstallReferrerReceived");

            data.put("installReferrer", installReferrerString);
            data.put("appStore", store);
            data.put("playServicesVersion", playServicesVersionAvailable);

        } catch (JSONException e) {
            D360Logger.d("(D360Events#sendInstallReferrer()) Invalid JSON constructed");
        }

        if(data.length() > 0 || meta.length() > 0) {
            // A null referrer still yields other data keys, so this separate check is what stops
            // both the event and the flag update.
            if(installReferrerString != null) {
                if (D360SdkCore.getD360SharedPreferences() != null) {
                    D360SdkCore.getD360SharedPreferences().setInstallReferrerEventQueued(true);
                    Date currentDate = D360Date.getCurrentDate();
                    D360SdkCore.getD360SharedPreferences().setInstallReferrerEventQueuedTimestamp( D360Date.getTimestampFromDate(currentDate));
                }
                sendEvent(data, meta, true, true);
            }
        }
    }

    /**
     * data must not be null. An empty object sends nothing; otherwise the values list is forced
     * and marked autoTriggered.
     */
    public void dbgSdkValuesList(JSONObject data) {
        JSONObject meta = new JSONObject();

        if(data.length() > 0) {
            try {
                meta.put("name", "dbg_SdkValuesList");
            } catch (JSONException e) {
                // nothing should happen here.
            }

            sendEvent( data, meta, true, true );
        }
    }

    /**
     * Sends a banner event whose data is decorated with the execution state. A null pData becomes
     * an empty object, but pExecState must not be null.
     */
    public void bnrEvent(String pEventName, ExecutionState pExecState, boolean pAutoTriggered, JSONObject pData) {

        if( pData == null ) {
            pData = new JSONObject();
        }
        JSONObject lMeta = new JSONObject();

        /**
         * Decorating pData with the execution state context.
         */
        try {
            // The returned object replaces pData; if decoration throws, the undecorated data is
            // used.
            pData = pExecState.decorateEventDataSection(pData);
        } catch (JSONException e) {
            D360Logger.e("(D360Events#bnrEvent) " + "Can't create data payload for event");
        }

        /**
         * Sending the event only if pData is not empty.
         */
        if( pData.length() > 0 ) {
            try {
                lMeta.put("name",pEventName);
            } catch (JSONException e) {
                D360Logger.e("(D360Events#bnrEvent) " + "Can't create meta payload for event");
            }
            // Not forced, so tracking consent applies; pAutoTriggered controls the autoTriggered
            // flag.
            sendEvent(pData, lMeta, false, pAutoTriggered);
        }
    }

    /**
     * pExecutionContext and pStepPayload must not be null. The caller's execution context is
     * changed: campaignId and campaignStepId are moved out of it into the top level of data.
     */
    public void cmpCampaignNextStepRequest(String pCallbackName, JSONObject pStepPayload, JSONObject pExecutionContext, JSONObject pAppContext, JSONObject pCRMContext) {
        JSONObject lMeta = new JSONObject();
        JSONObject lData = new JSONObject();

        try {
            lMeta.put( "name", "cmp_CampaignNextStepRequested");
        } catch (JSONException e) {
            D360Logger.e("(D360Events#cmpCampaignNextStepRequest()) Can't create event's meta payload. Message: " + e.getMessage() );
        }

        try {
            String lValue;
            /**
             * set campaignId into the data section.
             */
            lValue = pExecutionContext.optString("campaignId",null);
            if( D360String.isNotNullOrEmpty(lValue)) {
                lData.put( "campaignId", lValue );
                pExecutionContext.remove("campaignId");
            }
            /**
             * set campaignStepId into the data section.
             */
            lValue = pExecutionContext.optString("campaignStepId",null);
            if( D360String.isNotNullOrEmpty(lValue)) {
                lData.put( "campaignStepId", lValue );
                pExecutionContext.remove("campaignStepId");
            }
            lData.put( "trigger", "campaign.step.callback");
            lData.put( "callback.name", pCallbackName );

            // optString also returns non-string values as text, so a value of 5 becomes "5".
            lValue = pStepPayload.optString("value",null);

            if( D360String.isNotNullOrEmpty(lValue) ) {
                lData.put("value", lValue);
            }

            // An object value is first stored as text by the step above and then replaced here by
            // the object itself; for "abc" this returns null and the string stays.
            JSONObject lValueObject = pStepPayload.optJSONObject("value");

            if(lValueObject != null) {
                lData.put("value", lValueObject);
            }

            // Placed after the removals, so the two campaign ids appear only at the top level of
            // data, not inside execution.context.
            lData.put("execution.context", pExecutionContext);

            if( pAppContext != null ) {
                lData.put("custom.context.app", pAppContext);
            }

            if( pCRMContext != null ) {
                lData.put("custom.context.crm", pCRMContext);
            }
        } catch (JSONException e) {
            D360Logger.e("(D360Events#cmpCampaignNextStepRequest()) Can't create event's data payload. Message: " + e.getMessage() );
        }
        // trigger is always put unless an earlier put threw, so the event is normally sent. It is
        // forced and autoTriggered.
        if( lData.length() > 0 ) {
            sendEvent( lData, lMeta, true, true );
        }
    }

    /**
     * Sends persisted key/value pairs under the given name, forced and autoTriggered. sendEvent
     * runs inside the try block, so a JSON failure skips sending.
     */
    public void backupEvent( String pEventName, final HashMap<String, String> pPersistedData ) {
        JSONObject lData = new JSONObject();
        JSONObject lMeta = new JSONObject();

        try {
            for( Map.Entry<String, String> entry: pPersistedData.entrySet() ) {
                // A null value removes or skips its key, so the data section can have fewer
                // entries than the map.
                lData.put(entry.getKey(), entry.getValue());
            }
            lMeta.put( "name", pEventName );
            sendEvent( lData, lMeta, true, true );
        } catch (JSONException e) {
            D360Logger.e("(D360Events#backupEvent()) Can't create event's data payload. Message: " + e.getMessage() );
        }
    }

    /**
     * True only when shared preferences exist and the customer tracking flag is set; without
     * shared preferences only forced events get through.
     */
    private boolean canSendEvents() {
        boolean canSend = false;
        if(D360SdkCore.getD360SharedPreferences() != null) {
            boolean canTrackEvents = D360SdkCore.getD360SharedPreferences().getCanTrackCustomerEvents();
            D360Logger.i("(D360Events#canSendEvents()) canTrackEvents: " + String.valueOf(canTrackEvents));

            if( canTrackEvents == true) {
                canSend = true;
            }

            D360Logger.i("(D360Events#canSendEvents()) send: " + String.valueOf(canSend));
        } else {
            D360Logger.e("(D360Events#canSendEvents()) Shared Preferences are not initialized!");
        }
        return canSend;
    }

    /**
     * Convenience overload that applies no meta exclusions.
     */
    public void sendEvent(JSONObject data, JSONObject meta, boolean force, boolean isSendSilently, int delay) {
    	sendEvent(data, meta, force, isSendSilently, delay, null);
    }
    
    /**
     * Central entry point. force skips the tracking check, isSendSilently becomes
     * meta.autoTriggered, and delay is passed to getDelay.
     */
    public void sendEvent(JSONObject data, JSONObject meta, boolean force, boolean isSendSilently, int delay, ArrayList<String> ignorePropertiesArray) {

        // A refused event returns before prepareSingleEvent, so it takes no event number and is
        // never queued.
        if (canSendEvents() || force == true) {

            EventModel model = prepareSingleEvent(data, meta, isSendSilently, delay, ignorePropertiesArray);
            String eventJson = model.getPayload().toString();
            int d = model.getDelay();
            // Only the serialized JSON string and the chosen delay reach the HTTP queue.
            D360SdkCore.getQueue().addToHttpQueue( eventJson, d );
        }
    }

    /**
     * Uses Delay.DEFAULT, which getDelay turns into packTimeout unless the event name is forced.
     */
    public void sendEvent(JSONObject data, JSONObject meta, boolean force, boolean isSendSilently) {
        sendEvent(data, meta, force, isSendSilently, Delay.DEFAULT);
    }

    /**
     * Builds meta from the name only; pData must not be null, since prepareSingleEvent reads its
     * length.
     */
    public void sendEvent(String pEventName, JSONObject pData, boolean force, boolean isSendSilently) {
        JSONObject lMeta = new JSONObject();
        try {
            lMeta.put("name",pEventName);
        } catch (JSONException e) {
            D360Logger.d("(D360Events#sendEvent()) Invalid JSON constructed");
        }
        sendEvent(pData, lMeta, force, isSendSilently);
    }


    /**
     * Not forced, so tracking consent applies; a null group name sends the event with empty data.
     * The name is in the default forced list, so it goes out at once under the defaults.
     */
    public void testSubscribeToTestGroup(String groupName) {
        JSONObject data = new JSONObject();
        JSONObject meta = new JSONObject();

            try {
                meta.put("name", "test_SubscribeToTestGroup");

                if(groupName != null) {
                    data.put("groupName", groupName);
                }

            } catch (JSONException lE) {
                D360Logger.d("(D360Events#testSubscribeToTestGroup()) " + "Invalid JSON constructed");
            }

        if(data.length() > 0 || meta.length() > 0) {
            D360Logger.i("(D360Events#testSubscribeToTestGroup()) Parameters: " + data.toString() );
            sendEvent(data, meta, false, false);
        }
    }

    /**
     * Resets the three settings and reloads them from shared preferences; any setting that stays 0
     * or empty gets its default. For example, a stored size 0 and timeout 30 give size 10 and
     * timeout 30.
     */
    public void updateEventsPackConfiguration() {
        packSizeLimit = 0;
        packTimeout = 0;
        packForcedEventNames.clear();
        
        D360SharedPreferences sp = D360SdkCore.getD360SharedPreferences();
        if(null != sp) {
            packSizeLimit = sp.getEventsPackSize();
            packTimeout = sp.getEventsPackTimeout();
            try {
                // The forced names are stored as JSON array text; unreadable text is ignored and
                // leaves the set empty, so the defaults below take over.
                JSONArray forced = new JSONArray(sp.getEventsPackForcedEventsNames());
                if(forced.length() > 0) {
                    for(int i = 0; i < forced.length(); ++i) {
                        packForcedEventNames.add(forced.optString(i));
                    }
                }
            } catch (Exception pE) {/*NOOP*/}
        }
        
        if(0 == packSizeLimit ) {
            packSizeLimit = DEFAULT_PACK_SIZE_LIMIT;
        }
        if(0 == packTimeout ) {
            packTimeout = DEFAULT_PACK_TIMEOUT;
        }
        // Because an empty set is refilled with the defaults, a stored empty array cannot turn the
        // forced list off.
        if(0 == packForcedEventNames.size()) {
            packForcedEventNames.addAll(Arrays.asList(DEFAULT_PACK_FORCED_EVENT_NAMES));
        }
    }

    public int getPackSizeLimit() {
        return packSizeLimit;
    }

    public int getPackTimeout() {
        return packTimeout;
    }

    /**
     * Returns the live set rather than a copy, so callers see later reloads and can change what
     * getDelay uses.
     */
    public Set<String> getPackForcedEventNames() {
        return packForcedEventNames;
    }

    /**
     * Turns each JSON value into a string for plugins, so appStartId 3 becomes "3". A key whose
     * value cannot be read is logged and left out.
     */
    private  HashMap<String, String> convertJsonParamsToHashMap(JSONObject params) {
        HashMap<String, String> result = new HashMap<>();
        for (Iterator iter = params.keys(); iter.hasNext(); ) {
            String key = (String) iter.next();
            String value = null;
            try {
                value = params.getString(key);
            } catch (JSONException e) {
                D360Logger.e("(D360Events#convertJsonParamsToHashMap()) Can't retrieve value from JSONObject for key: " + key + ". Exception message: " + e.getMessage());
            }
            if (value != null) {
                result.put(key, value);
            }
        }
        return result;
    }

    /**
     * Does nothing when no plugin broadcaster service is registered.
     */
    private void broadcastToPlugins(String action, HashMap<String, String> data) {
        D360SdkPluginBroadcaster sdkPluginBroadcaster = (D360SdkPluginBroadcaster) D360SdkCore.getService(D360SdkPluginBroadcaster.class.getName());
        if (sdkPluginBroadcaster != null) {
            sdkPluginBroadcaster.notifyPlugins(action, data);
        }
    }

    /**
     * Same as sendEvent(String, JSONObject, boolean, boolean) with a length check added; data must
     * not be null.
     */
    public void sendSdkEvent(String eventName, JSONObject data, boolean force, boolean isSendSilently) {
        JSONObject meta = new JSONObject();
        try {
            meta.put("name", eventName);
        } catch (JSONException e) {
            D360Logger.d("(D360Events#dbgDuplicatedPushReceived()) Invalid JSON constructed");
        }

        if(data.length() > 0 || meta.length() > 0) {
            sendEvent(data, meta, force, isSendSilently);
        }
    }

    /**
     * Holder class for getInstance; its static field is initialized by the JVM on first access.
     */
    private static class InstanceHolder {
        public static final D360Events instance = new D360Events();
    }

}
