package de.d360.android.sdk.v2.utils;

import com.zenleren.sdk.utils.D360Logger;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.Intent;

import de.d360.android.sdk.v2.D360ConfigContext;
import de.d360.android.sdk.v2.backup.SdkRestoreObserver;
import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.infoUtils.AppInstanceInfo;
import de.d360.android.sdk.v2.infoUtils.DeviceInfo;
import de.d360.android.sdk.v2.net.D360RequestService;
import de.d360.android.sdk.v2.net.Endpoints;
import de.d360.android.sdk.v2.net.RequestUtils;
import de.d360.android.sdk.v2.parsers.CrmFirstStartResponseParser;
import de.d360.android.sdk.v2.storage.D360SharedPreferences;

import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Obtains an app instance id (i.e., performs the registration handshake).
 * Access to the registration state is guarded by a lock.
 * 
 * It also offers a state machine that help keeping overview over the status of
 * the app registration state.
 * 
 */
public class CrmRegistrationService {

    /**
     * The different states of CrmRegistrationService.
     *
     */
    public enum State {
        /** State attempted before any request has been made */
        NOT_ATTEMPTED,

        /** State when we spawned an intent service that makes the request */
        SPAWNING_SERVICE,

        /** State when the CRM request is made **/
        SENDING,

        /** State of successful registration **/
        REGISTERED,

        /**
         * Registration has not been successful
         */
        FAILED,
    }

    /**
     * Must be reentrant because setState takes the lock again while init, register and
     * onServiceStart already hold it.
     */
    private final ReentrantLock lock = new ReentrantLock();
    private volatile State state = State.NOT_ATTEMPTED;

    /**
     * Becomes false once register starts from FAILED, after which every request carries
     * misc.fakeFirstStart; nothing shown sets it back to true.
     */
    private boolean firstAttempt = true;
    /** If CrmRegistrationService has no access to sharedPreferences all methods return immediately */
    private boolean initialized = false;

    /**
     * Runs once. It restores the stored state and then corrects it in order. The last rule lets a
     * stored app instance id win over any earlier result, so a stored SENDING with an id becomes
     * FAILED and then REGISTERED.
     */
    public void init() {
        lock.lock();
        try {
            D360SharedPreferences prefs = D360SharedPreferences.getInstance();
            // If preferences are unavailable, initialized stays false, so a later init call can
            // still succeed.
            if ((prefs != null) && !initialized) {
                initialized = true;
                if (prefs.getCrmRegistrationState() != null) {
                    try {
                        // A stored name that no longer matches an enum constant throws
                        // IllegalArgumentException and is turned into FAILED.
                        state = State.valueOf(prefs.getCrmRegistrationState());
                        D360Logger.i("(CrmRegistrationService#init()) state restored from shared preferences: " + state.toString());
                    } catch (IllegalArgumentException e) {
                        setState(State.FAILED);
                        D360Logger.w("(CrmRegistrationService#init()) " + "unknown state, correct state to failed");
                    }
                } else {
                    setState(State.NOT_ATTEMPTED);
                    D360Logger.i("(CrmRegistrationService#init()) " + "clean start, set state to not attempted");
                }

                // SPAWNING_SERVICE set & not restored OK ?
                // likely the Intent Service was interrupted, set to FAILED
                if ((State.SPAWNING_SERVICE == state) || (State.SENDING == state)) {
                    setState(State.FAILED);
                    D360Logger.w("(CrmRegistrationService#init()) " + "dirty start? correct state to failed");
                }

                // Correction of invalid states:
                // REGISTERED set & no appInstanceId, correct state to FAILED
                if ((State.REGISTERED == state) && !prefs.hasAppInstanceId()) {
                    setState(State.FAILED);
                    D360Logger.w("(CrmRegistrationService#init()) " + "no app instance, correct state to failed");
                }

                // A state other than REGISTERED in combination with an app instance id is invalid.
                // We correct this by setting state to REGISTERED.
                if ((State.REGISTERED != state) && prefs.hasAppInstanceId()) {
                    // Reaching REGISTERED here also runs onRegister through setState.
                    setState(State.REGISTERED);
                    D360Logger.w("(CrmRegistrationService#init()) " + "have app instance, correct state to registered");
                }

            // Second attempt of initialization
            } else if (initialized) {
                D360Logger.e("(CrmRegistrationService#init()) " + "double initialization");

            // Can't initialize, D360SharedPreferences are null
            } else {
                D360Logger.e("(CrmRegistrationService#init()) " + "can't initialize, no access to sharedPreferences");
            }

        } finally {
            lock.unlock();
        }
        
    }

    public State getState() {
        return state;
    }

    /**
     * Stores the new state (only when initialized).
     * @param newState
     */
    private void setState(State newState) {
        // The stored name and the field are only updated once initialized, so both change
        // together.
        lock.lock();
        try {
            if (initialized) {
                D360SharedPreferences.getInstance().setCrmRegistrationState(newState.name());
                state = newState;
                D360Logger.i("(CrmRegistrationService#setState()) " + "new state: " + state.toString());
            } else {
                D360Logger.e("(CrmRegistrationService#setState()) " + "no initialized - update omitted");
            }
        } finally {
            lock.unlock();
        }

        // Runs outside the lock, and even when the update above was skipped because of a missing
        // init.
        if (State.REGISTERED == newState) {
            onRegister();
        }
    }

    /**
     * Stores the current app instance hash, device info hash and app version after a registration.
     * The external identity and permissions are only rewritten when they differ from the stored
     * values.
     */
    private void onRegister() {
        D360ConfigContext ctx = D360SdkCore.getConfigContext();
        String appInstanceHash = AppInstanceInfo.getAppInstanceHash(ctx);
        String deviceInfoHash = DeviceInfo.getDeviceInfoHash();
        String externalIdentity = ctx.getRawValue("externalIdentity");
        String externalPermissions = ctx.getRawValue("externalPermissions");
        String oldExternalIdentityHash = D360SdkCore.getD360SharedPreferences().getExternalIdentity();
        String oldExternalPermissionsHash = D360SdkCore.getD360SharedPreferences().getExternalPermissions();

        if (null != D360SdkCore.getD360SharedPreferences()) {
            if (appInstanceHash != null) {
                D360SdkCore.getD360SharedPreferences().setAppInstanceHash(appInstanceHash);
            }
            D360SdkCore.getD360SharedPreferences().setString("appVersion", AppInstanceInfo.getAppVersion());

            // Save device info hash
            if (deviceInfoHash != null) {
                D360SdkCore.getD360SharedPreferences().setDeviceInfoHash(deviceInfoHash);
            }

            // Save external identity
            if (externalIdentity != null) {
                if (!externalIdentity.equals(oldExternalIdentityHash)) {
                    D360SdkCore.getD360SharedPreferences().setExternalIdentity(externalIdentity);
                }
            }

            // Save external permissions
            if (externalPermissions != null) {
                if (!externalPermissions.equals(oldExternalPermissionsHash)) {
                    D360SdkCore.getD360SharedPreferences().setExternalPermissions(externalPermissions);
                }
            }
        }
    }

    /**
     * Registers the app with D360's backend to obtain an app instance id.
     * Obtaining an app instance id is a blocking request that needs to run on a
     * dedicated thread (i.e., not the UI thread). Hence, the SDK spawns an
     * intent service and sets the state to SPAWNING_SERVICE.
     * 
     * @param ctx
     *            The application context.
     */
    public void register(Context ctx) {
        boolean valid = true;

        // Registration may start only from NOT_ATTEMPTED or FAILED; calls during SPAWNING_SERVICE,
        // SENDING or REGISTERED are logged and ignored.
        lock.lock();
        try {
            if (!initialized) {
                D360Logger.e("(CrmRegistrationService#register()) " + "not initialized");
                valid = false;
            }
            if (!((State.NOT_ATTEMPTED == state) || (State.FAILED == state))) {
                D360Logger.w("(CrmRegistrationService#register()) " + "bad current state: " + state.toString());
                valid = false;
            }
                if (valid) {
                    if (State.FAILED == state) {
                        // A previous attempt failed, so the next request
                        // is marked as a fake first start.
                        this.firstAttempt = false;
                    }
                    // Set before the service starts so that onServiceStart finds SPAWNING_SERVICE.
                    // Because the state is persisted, a process killed at this point leaves
                    // SPAWNING_SERVICE, which init turns into FAILED.
                    setState(State.SPAWNING_SERVICE);
                    D360SdkCore.setDefaultSdkValues();
                    Intent i = new Intent(ctx, D360RequestService.class);
                    i.setAction("de.d360.android.sdk.v2.crm.register");
                    ctx.startService(i);
                }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns true if the app is registered.
     * 
     * @return True if the app is successfully registered.
     */
    public boolean isRegistered() {
        return (State.REGISTERED == state);
    }
    
    /**
     * Called from within the intent service. Executes the request.
     * See {@link #register(Context)} for how the service is started.
     */
    public void onServiceStart() {
        boolean valid = true;

        // The blocking request below runs while the lock is held, so other register or init calls
        // wait until the response arrives.
        lock.lock();
        try {
            if (!initialized) {
                D360Logger.e("(CrmRegistrationService#onServiceStart()) " + "not initialized");
                valid = false;
            }
            // State already set by #register(), check if current state is right
            if (!(State.SPAWNING_SERVICE == state)) {
                D360Logger.w("(CrmRegistrationService#onServiceStart()) " + "bad current state");
                valid = false;
            }
            if (valid) {
                setState(State.SENDING);
                
                // Request
                String requestBody = prepareRegisterRequest();
                Endpoints urls = (Endpoints) D360SdkCore.getService("de.d360.android.sdk.v2.net.Endpoints");
                // A null response leads to FAILED and closes the overlay; a response the parser
                // rejects leads to FAILED but leaves the overlay open.
                String response = RequestUtils.makeFirstStartRequest(urls.getRegistrationUri(), requestBody);

                // Response parsing
                if (null != response) {
                    D360Logger.i("(CrmRegistrationService#onServiceStart()) Parse response: " + response);
                    if (CrmFirstStartResponseParser.parse(response))
                        setState(State.REGISTERED);
                    else
                        setState(State.FAILED);
                } else {
                    // We have no response
                    setState(State.FAILED);
                    D360Logger.e("(CrmRegistrationService#onServiceStart()) " + "No response for parsing");
                    CrmFirstStartResponseParser.terminateOverlayActivity();
                }
            }
        } finally {
            lock.unlock();
        }

        // The restore request runs after every onServiceStart, including rejected ones, whenever
        // the app declares a backup agent.
        if (   (D360SdkCore.getApplicationContext() != null)
            && (D360SdkCore.getApplicationContext().getApplicationInfo().backupAgentName != null)) {
            new BackupManager(D360SdkCore.getApplicationContext()).requestRestore(new SdkRestoreObserver());
        }
    }

    /**
     * Builds the registration JSON body. It returns null if a JSONException occurs; otherwise
     * device and appInstance are always present.
     */
    private String prepareRegisterRequest() {
        String requestBody = null;
        JSONObject requestJson = new JSONObject();
        JSONObject personInfoJson = new JSONObject();
        D360ConfigContext context = D360SdkCore.getConfigContext();
        String referrer = null;

        if (D360SdkCore.getD360SharedPreferences().hasPlayStoreReferrer()) {
            referrer = D360SdkCore.getD360SharedPreferences().getPlayStoreReferrer();
        }

        // Build the parameter
        try {
            // Get device info and add external device id if applicable
            JSONObject deviceInfoJson = new DeviceInfo().getJsonDeviceInfo();
            // The stored device id is used only when the device info does not already contain an
            // id.
            if (!deviceInfoJson.has("id") && D360SdkCore.getExternalStorage().fileExists("deviceId")) {
                deviceInfoJson.put("id", D360SdkCore.getExternalStorage().read("deviceId"));
            }

            // Add person ID to person info
            if (D360SdkCore.getExternalStorage().fileExists("personId")) {
                personInfoJson.put("id", D360SdkCore.getExternalStorage().read("personId"));
            }

            // App instance info
            JSONObject appInstanceInfo = AppInstanceInfo.getAppInstancePayload(context);
            if (null != referrer) {
                appInstanceInfo.put("installReferrer", referrer);
            }
            
            // The three main elements of the request
            requestJson.put("device", deviceInfoJson);
            requestJson.put("appInstance", appInstanceInfo);
            // person is sent only when a stored personId exists.
            if (personInfoJson.length() != 0) {
                requestJson.put("person", personInfoJson);
            }

            // Add D360ConfigContext data
            JSONObject configContextJson = context.decorateWithJson();
            if (null != configContextJson) {
                requestJson.put("configContext", configContextJson);
            }

            // Add miscellaneous meta information
            JSONObject miscInfoJSON = new JSONObject();

            // Customer app update flag
            if (D360SdkCore.getConfigContext().isCustomerAppUpdated()) {
                miscInfoJSON.put("customerAppUpdateDetected", true);
            }

            // Fake first start flag
            if (firstAttempt == false) {
                miscInfoJSON.put("fakeFirstStart", true);
            }
            
            // putOpt skips the key when the package name is null.
            miscInfoJSON.putOpt("applicationId", AppInstanceInfo.getPackageName());
            
            // Sent only when false, so an absent key means the push channel is enabled.
            if (!D360SdkCore.isPushChannelEnabled()) {
                miscInfoJSON.put("pushChannelEnabled", D360SdkCore.isPushChannelEnabled());
            }

            // Sent only when true; absence means no self-reset happened.
            if (D360SdkCore.unsafeOperationsExecuted) {
                miscInfoJSON.put("registrationAfterSdkSelfResetIds", D360SdkCore.unsafeOperationsExecuted);
            }

            // Misc information
            if (miscInfoJSON.length() > 0) {
                requestJson.put("misc", miscInfoJSON);
            }

            // Valid JSON obtained -> convert to string for HTTP call
            if (requestJson.length() > 0) {
                requestBody = requestJson.toString();
            }
        } catch (JSONException e) {
            D360Logger.d("(CrmRegistrationService#prepareRegisterRequest()) " + "Invalid JSON constructed");
        }
        return requestBody;
    }
}
