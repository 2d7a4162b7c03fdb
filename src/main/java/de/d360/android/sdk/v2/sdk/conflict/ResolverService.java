/*
 * Detects and repairs disagreement between the device and person ids kept in the "D360Preferences"
 * shared preferences and the copies kept in external storage. canPerformCheck limits how often
 * this runs, allowing it at most once per hour and only with write-external-storage permission,
 * and checkForConflict compares the two sets of ids. requestConflictSolution stamps the operation
 * time, registers this object with D360RequestService under REQUEST_SERVICE_ACTION_NAME, and
 * starts that service. onHandleIntent then posts a JSON dump of ids, versions and permissions to
 * the resolve-conflicts endpoint and passes each returned action to the matching handlers. Finally
 * the SDK core is re-initialised and the performed action names are reported as an SDK event.
 */
package de.d360.android.sdk.v2.sdk.conflict;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import de.d360.android.sdk.v2.D360ConfigContext;
import de.d360.android.sdk.v2.D360Events;
import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.infoUtils.AppInstanceInfo;
import de.d360.android.sdk.v2.infoUtils.DeviceInfo;
import de.d360.android.sdk.v2.net.D360RequestService;
import com.zenleren.sdk.tracking.d360.http.D360SSLSocketFactory;
import de.d360.android.sdk.v2.net.Endpoints;
import de.d360.android.sdk.v2.push.GcmService;
import de.d360.android.sdk.v2.sdk.conflict.handler.EraseInternalStorageIdsActionHandler;
import de.d360.android.sdk.v2.sdk.conflict.handler.IgnoreActionHandler;
import de.d360.android.sdk.v2.sdk.conflict.handler.ResolverActionHandlerInterface;
import de.d360.android.sdk.v2.storage.ExternalStorage;
import de.d360.android.sdk.v2.utils.CrmRegistrationService;
import com.zenleren.sdk.utils.D360Logger;

import java.util.ArrayList;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResolverService implements D360RequestService.ActionHandler {
    /**
     * The same string is used to register this handler with D360RequestService and as the intent's
     * "action" extra.
     */
    public static final String REQUEST_SERVICE_ACTION_NAME = "de.d360.android.sdk.v2ResolveConflictRequest";
    /**
     * Shared-preferences key holding the time of the last request or re-init, in whole seconds
     * since the epoch.
     */
    public static final String LAST_OPERATION_TIMESTAMP = "ResolverService_last_operation_timestamp";
    /**
     * Measured in seconds, to match currentTimestampSeconds.
     */
    public static final long PERFORM_NEXT_OPERATION_AFTER = 3600;// 1 hour
    private static final String sPrefix = "de.d360.android.sdk.v2";

    private Application mApplication;
    private String mApiKey;
    private D360ConfigContext mConfigContext;
    private SharedPreferences mSharedPreferences;
    private ExternalStorage mExternalStorage;
    private Endpoints mEndpoints;
    /**
     * Filled in the constructor and consulted in insertion order for each action.
     */
    private ArrayList<ResolverActionHandlerInterface> mActionHandlers = new ArrayList<>();
    /**
     * Read once at construction, so a permission granted later isn't seen by this instance. It
     * gates both canPerformCheck and checkForConflict.
     */
    private boolean mIsWriteExternalStorageGranted;
    /**
     * Collects the name of every action received, whether or not a handler accepted it, and is
     * sent with the completion event in sdkReInit. Nothing in this class clears it, so names from
     * earlier responses on this instance are sent again.
     */
    private JSONArray mActionsPerformed = new JSONArray();

    /**
     * The preferences file opened here is the one read for ids, the install id and the operation
     * timestamp throughout the class.
     */
    public ResolverService(Application application, D360ConfigContext configContext, String apiKey) {
        mApplication = application;
        mConfigContext = configContext;
        mApiKey = apiKey;
        mSharedPreferences = mApplication.getApplicationContext()
                .getSharedPreferences("D360Preferences", Context.MODE_PRIVATE);
        mExternalStorage = new ExternalStorage(mApplication.getApplicationContext(), apiKey);
        mEndpoints = new Endpoints(mConfigContext);

        mActionHandlers.add(new IgnoreActionHandler());
        mActionHandlers.add(new EraseInternalStorageIdsActionHandler(mSharedPreferences));
        mIsWriteExternalStorageGranted = mApplication.checkCallingOrSelfPermission
                (Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        D360Logger.i("(ResolverService#ResolverService()) " +
                "ResolverService initialized");
    }

    public ExternalStorage getExternalStorage() {
        return mExternalStorage;
    }

    public SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    public Endpoints getEndpoints() {
        return mEndpoints;
    }

    /**
     * Reports a conflict only when three things hold: a CRM registration state is stored and is
     * not NOT_ATTEMPTED; write-external-storage permission was granted; and, for the device id or
     * the person id, both copies exist and differ. For example, internal deviceId "a" against
     * external "b" is a conflict, while a missing external copy is not. This check writes no state
     * and starts no request.
     */
    public boolean checkForConflict() {

        boolean isConflict = false;

        CrmRegistrationService.State state = CrmRegistrationService.State.NOT_ATTEMPTED;
        if (mSharedPreferences != null) {
            String stateStr = mSharedPreferences.getString("crmRegistrationState", null);
            if (stateStr != null) {
                // The stored string must be the name of a State constant.
                state = CrmRegistrationService.State.valueOf(stateStr);
            }
        }

        if (state != CrmRegistrationService.State.NOT_ATTEMPTED) {
            String externalStorageDeviceId = null;
            String externalStoragePersonId = null;
            String sharedPreferencesDeviceId = null;
            String sharedPreferencesPersonId = null;

            if (mExternalStorage != null) {
                externalStorageDeviceId = mExternalStorage.read("deviceId", false);
                externalStoragePersonId = mExternalStorage.read("personId", false);
            }

            if (mSharedPreferences != null) {
                sharedPreferencesDeviceId = mSharedPreferences.getString("deviceId", null);
                sharedPreferencesPersonId = mSharedPreferences.getString("personId", null);
            }

            if (mIsWriteExternalStorageGranted) {
                if (externalStorageDeviceId != null && sharedPreferencesDeviceId != null &&
                        !sharedPreferencesDeviceId.equals(externalStorageDeviceId)) {
                    isConflict = true;
                }

                if (externalStoragePersonId != null && sharedPreferencesPersonId != null &&
                        !sharedPreferencesPersonId.equals(externalStoragePersonId)) {
                    isConflict = true;
                }
            }

            if (isConflict) {
                D360Logger.e("(ResolverService#checkForConflict()) " +
                        "ID's values checked: internal DeviceID: " + sharedPreferencesDeviceId +
                        ", internal PersonID: " + sharedPreferencesPersonId +
                        ", external DeviceID: " + externalStorageDeviceId +
                        ", external PersonID: " + externalStoragePersonId);
            }
        }
        return isConflict;
    }

    /**
     * The timestamp is written before the request starts, so canPerformCheck blocks another
     * attempt for an hour even if the request later fails. The handler is registered before
     * startService because the intent carries only the action name.
     */
    public void requestConflictSolution() {
        D360Logger.i("(ResolverService#requestConflictSolution()) " +
                "ResolverService registered in the LocalBroadcastManager");

        final long operationTimestamp = currentTimestampSeconds();
        mSharedPreferences.edit().putLong(LAST_OPERATION_TIMESTAMP, operationTimestamp).apply();

        D360RequestService.registerActionHandler(REQUEST_SERVICE_ACTION_NAME, this);
        D360Logger.i("(ResolverService#requestConflictSolution()) " +
                "ResolverService registered in the D360RequestService");

        Intent intent = new Intent(mApplication.getApplicationContext(), D360RequestService.class);
        intent.putExtra("action", REQUEST_SERVICE_ACTION_NAME);

        D360Logger.i("(ResolverService#requestConflictSolution()) " +
                "Starting the request service in order to perform the backend request");
        mApplication.startService(intent);
    }

    /**
     * The intent argument isn't read. Without a stored installId nothing is sent. Only a 200 or
     * 201 reply is parsed; any other outcome, including a null response, is logged as "Null
     * response received".
     */
    @Override
    public void onHandleIntent(Intent intent) {
        String uri = null;
        String payload = null;

        String installId = mSharedPreferences.getString("installId", null);
        if (installId != null) {
            uri = mEndpoints.getResolveConflictsUri(installId);
            payload = createRequestPayload();
        }

        if (uri != null && payload != null) {
            // If the factory can't be built it stays null, and HttpRequest then keeps the default
            // socket factory even when TLS 1.2 is required.
            SSLSocketFactory sslSocketFactory = null;
            try {
                sslSocketFactory = new D360SSLSocketFactory();
            } catch (Exception e) {
                D360Logger.e("(ResolverService#onHandleIntent()) " +
                        "Unable to create the SSL Socket Factory. Message: " + e.getMessage());
            }

            HttpRequest request = new HttpRequest(mConfigContext, sslSocketFactory);
            request.setMethod("POST");
            request.setPayload(payload);
            request.setTimeoutMilliseconds(0);
            request.setUrl(uri);
            request.addHeader("Content-Type", "application/json");
            request.addHeader("D360-API-KEY", mApiKey);
            // Reads installId again, which gives the same value that was checked above.
            request.addHeader("D360-APP-INSTANCE-ID",
                    mSharedPreferences.getString("installId", null));

            HttpResponse response = request.execute();
            if (response != null && (response.getStatusCode() == 200 || response.getStatusCode() == 201)) {
                // The bytes are decoded with the platform default charset.
                String responseContents = new String(response.getContent());
                JSONObject responseJsonObject = null;
                try {
                    responseJsonObject = new JSONObject(responseContents);
                } catch (JSONException e) {
                    D360Logger.e("(ResolverService#onHandleIntent()) " +
                            "Can't create valid JSONObject from the received payload. " +
                            "Message: " + e.getMessage());
                }
                if (responseJsonObject != null) {
                    handleResponseJsonObject(responseJsonObject);
                }
            } else {
                D360Logger.e("(ResolverService#onHandleIntent()) " +
                        "Null response received");
            }
        }
    }

    /**
     * Builds the request body from fixed device and app fields plus four nested dumps. A dump that
     * failed to build is left out rather than sent as null. If a put throws, the fields added
     * before it are still returned.
     */
    @NonNull
    private String createRequestPayload() {
        JSONObject payload = new JSONObject();

        DeviceInfo deviceInfo = new DeviceInfo();

        JSONObject internalDeviceDataDump = createInternalStorageDataDump();
        JSONObject externalDeviceDataDump = createExternalStorageDataDump();
        JSONObject manifestPermissionsDataDump = createManifestPermissionsDataDump();
        JSONObject grantedPermissionsDataDump = createUserPermissionsDataDump();

        try {
            payload.put("os", "Android");
            payload.put("osVersion", deviceInfo.getOSVersion());
            payload.put("appVersion", AppInstanceInfo.getAppVersion());
            payload.put("sdkVersion", AppInstanceInfo.getSdkVersion());
            payload.put("applicationId", AppInstanceInfo.getPackageName());
            payload.put("pushChannelStateCode", GcmService.getPlayServicesAvailableCode());
            if (internalDeviceDataDump != null) {
                payload.put("internalStorage", internalDeviceDataDump);
            }
            if (externalDeviceDataDump != null) {
                payload.put("externalStorage", externalDeviceDataDump);
            }
            if (manifestPermissionsDataDump != null) {
                payload.put("manifestPermissions", manifestPermissionsDataDump);
            }
            if (grantedPermissionsDataDump != null) {
                payload.put("userPermissions", grantedPermissionsDataDump);
            }

        } catch (JSONException e) {
            D360Logger.e("(ResolverService#createRequestPayload()) " +
                    "Unable to create valid JSON payload! Message: " + e.getMessage());
        }
        return payload.toString();
    }

    /**
     * Copies the internal identifiers and counters from shared preferences. Keys with no stored
     * value are dropped, because org.json removes a mapping that is put with null, while the
     * counters default to 0. The "isTrackingAllowed" and "appStartId" entries come from the
     * "canTrackEvents" and "appStartCounter" preferences.
     */
    @Nullable
    private JSONObject createInternalStorageDataDump() {
        JSONObject internalDataJsonPayload = new JSONObject();

        try {
            internalDataJsonPayload.put("deviceId",
                    mSharedPreferences.getString("deviceId", null));
            internalDataJsonPayload.put("personId",
                    mSharedPreferences.getString("personId", null));
            internalDataJsonPayload.put("appInstanceId",
                    mSharedPreferences.getString("installId", null));
            internalDataJsonPayload.put("testId",
                    mSharedPreferences.getString("testId", null));
            internalDataJsonPayload.put("gcmToken",
                    mSharedPreferences.getString("gcmRegistrationId", null));
            internalDataJsonPayload.put("eventsCounter",
                    mSharedPreferences.getInt("eventsCounter", 0));
            internalDataJsonPayload.put("isTrackingAllowed",
                    mSharedPreferences.getString("canTrackEvents", null));
            internalDataJsonPayload.put("crmRegistrationState",
                    mSharedPreferences.getString("crmRegistrationState", null));
            internalDataJsonPayload.put("appStartId",
                    mSharedPreferences.getInt("appStartCounter", 0));
        } catch (JSONException e) {
            internalDataJsonPayload = null;
            D360Logger.e("(ResolverService#createInternalStorageDataDump()) " +
                    "Unable to create valid JSON payload! Message: " + e.getMessage());
        }
        return internalDataJsonPayload;
    }

    /**
     * Has the same shape as the internal dump but holds only personId and deviceId read from
     * external storage. A missing value is dropped in the same way.
     */
    @Nullable
    private JSONObject createExternalStorageDataDump() {
        JSONObject externalDataJsonPayload = new JSONObject();

        try {
            externalDataJsonPayload.put("personId",
                    mExternalStorage.read("personId", false));
            externalDataJsonPayload.put("deviceId",
                    mExternalStorage.read("deviceId", false));
        } catch (JSONException e) {
            externalDataJsonPayload = null;
            D360Logger.e("(ResolverService#createExternalStorageDataDump()) " +
                    "Unable to create valid JSON payload! Message: " + e.getMessage());
        }
        return externalDataJsonPayload;
    }

    /**
     * Maps each listed permission name to whether it is held, for example
     * {"android.permission.INTERNET": true}.
     */
    @Nullable
    private JSONObject createManifestPermissionsDataDump() {
        String permissions[] = {
                "com.example.app.permission.C2D_MESSAGE",
                "com.google.android.c2dm.permission.RECEIVE",
                "android.permission.WAKE_LOCK",
                "android.permission.GET_ACCOUNTS",
                "android.permission.INTERNET",
                "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE",
                "android.permission.RECEIVE_BOOT_COMPLETED",
                "android.permission.VIBRATE"
        };

        JSONObject permissionsJsonPayload = new JSONObject();
        try {
            for (String permission : permissions) {
                permissionsJsonPayload.put(permission,
                        mApplication.checkCallingOrSelfPermission(permission)
                                == PackageManager.PERMISSION_GRANTED
                );
            }
        } catch (JSONException e) {
            permissionsJsonPayload = null;
            D360Logger.e("(ResolverService#createManifestPermissionsDataDump()) " +
                    "Unable to create valid JSON payload! Message: " + e.getMessage());
        }
        return permissionsJsonPayload;
    }

    /**
     * Unlike the manifest dump, this uses ContextCompat.checkSelfPermission, so on
     * runtime-permission Android versions it reflects what the user has actually granted.
     */
    @Nullable
    private JSONObject createUserPermissionsDataDump() {
        String permissions[] = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };

        JSONObject permissionsJsonPayload = new JSONObject();
        try {
            for (String permission : permissions) {
                permissionsJsonPayload.put(permission,
                        ContextCompat.checkSelfPermission(
                                mApplication.getApplicationContext(), permission)
                                == PackageManager.PERMISSION_GRANTED
                );
            }
        } catch (JSONException e) {
            permissionsJsonPayload = null;
            D360Logger.e("(ResolverService#createUserPermissionsDataDump()) " +
                    "Unable to create valid JSON payload! Message: " + e.getMessage());
        }
        return permissionsJsonPayload;
    }

    /**
     * Expects {"data":{"version":n,"actions":[{...},...]}}, and a reply without "data" is ignored.
     * Actions run in array order. If a field is missing or an element isn't a JSON object,
     * processing stops there and sdkReInit is skipped, so actions already handled stay applied
     * without a re-init.
     */
    private void handleResponseJsonObject(@NonNull JSONObject response) {
        if (response.has("data")) {
            try {
                JSONObject data = response.getJSONObject("data");

                int version = data.getInt("version");
                JSONArray actions = data.getJSONArray("actions");

                for (int i = 0; i < actions.length(); i++) {
                    // get returns Object; the cast throws ClassCastException for a non-object
                    // element, which is caught below.
                    handleAction((JSONObject) actions.get(i), version);
                }
                sdkReInit();

            } catch (JSONException e) {
                D360Logger.e("(ResolverService#handleResponseJsonObject()) " +
                        "Can't read the JSON response or requested field. " +
                        "Message: " + e.getMessage());
            } catch (ClassCastException e) {
                D360Logger.e("(ResolverService#handleResponseJsonObject()) " +
                        "Action was expected to be an instance of the JSONObject. " +
                        "Message: " + e.getMessage());
            }
        }
    }

    /**
     * The name is recorded before dispatch. Every handler whose name matches, and whose payload
     * versions contain the received version, runs, so one action can reach more than one handler;
     * an action that matches no handler isn't logged. A missing "name" skips only this action.
     */
    private void handleAction(@NonNull JSONObject action, final int receivedVersion) {
        try {
            String actionName = action.getString("name");
            mActionsPerformed.put(actionName);

            for (ResolverActionHandlerInterface handler : mActionHandlers) {
                boolean isVersionSupported = handler.getPayloadVersions().contains(receivedVersion);

                // Because && stops at the first false, handleAction runs only after both checks
                // pass, and only its false return gets logged.
                if (handler.isActionNameMatched(actionName) &&
                        isVersionSupported && !handler.handleAction(action)) {
                    D360Logger.e("(ResolverService#handleAction()) " +
                            "The action '" + actionName + "' couldn't be handled");
                }
            }
        } catch (JSONException e) {
            D360Logger.e("(ResolverService#handleAction()) " +
                    "Can't handle given action: " + action.toString() +
                    " from the payload version of: " + receivedVersion + ". " +
                    "Message: " + e.getMessage());
        }
    }

    /**
     * Refreshes the operation timestamp so the next check is again an hour away, then re-runs SDK
     * initialisation with the internal re-init flag set beforehand.
     */
    private void sdkReInit() {
        mSharedPreferences.edit().putLong(LAST_OPERATION_TIMESTAMP, currentTimestampSeconds()).apply();

        D360SdkCore.setSdkInternalReInit(true);

        D360SdkCore.init(mApplication, mConfigContext, mApiKey);

        // When no events instance exists, no completion event is sent.
        if (D360Events.getInstance() != null) {
            JSONObject eventPayload = new JSONObject();
            try {
                eventPayload.put("actionsPerformed", mActionsPerformed);
            } catch (JSONException e) {
                D360Logger.e("(ResolverService#sdkReInit()) " +
                        "Can't create valid JSON Payload for the event. Message: " + e.getMessage());
            }
            D360Events.getInstance().sendSdkEvent("dbg_SdkConflictResolverDone", eventPayload, true, true);
        }
    }

    /**
     * Returns false without write-external-storage permission. With it, returns true when no
     * timestamp is stored, when more than PERFORM_NEXT_OPERATION_AFTER seconds have passed, or
     * when the stored time is invalid. For example, with last 1000 and now 4000, 4600 < 4000 is
     * false and the timestamp is valid, so the result is false; at now 5000, 4600 < 5000 holds, so
     * the result is true.
     */
    public boolean canPerformCheck() {
        boolean canPerformCheck = true;
        final long currentTimestamp = currentTimestampSeconds();

        if (mIsWriteExternalStorageGranted) {
            if (mSharedPreferences.contains(LAST_OPERATION_TIMESTAMP)) {
                final long lastOperationTimestamp =
                        mSharedPreferences.getLong(LAST_OPERATION_TIMESTAMP, 0);
                boolean isAfterNextPerformDate =
                        lastOperationTimestamp + PERFORM_NEXT_OPERATION_AFTER < currentTimestamp;

                boolean isValidTimestamp = validateTimestamp(lastOperationTimestamp);

                // an invalid (future) timestamp also allows the check
                if (!isAfterNextPerformDate && isValidTimestamp) {
                    canPerformCheck = false;
                }
            }
        } else {
            canPerformCheck = false;
        }

        return canPerformCheck;
    }

    /**
     * True when the stored time is earlier than one hour past now. With now 4000, a stored 7599 is
     * valid and 7600 or later is not, so a stored time far in the future can't block checks
     * indefinitely.
     */
    private boolean validateTimestamp(final long lastOperationTimestamp) {
        return (lastOperationTimestamp < currentTimestampSeconds() + PERFORM_NEXT_OPERATION_AFTER);
    }

    /**
     * Integer division truncates to whole seconds; for example, 4000999 ms becomes 4000.
     */
    private long currentTimestampSeconds() {
        return System.currentTimeMillis() / 1000;
    }
}
