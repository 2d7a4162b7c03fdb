/*
 * Runs SDK background work on the IntentService worker thread, choosing the work by an action
 * string taken from the intent action or, failing that, an "action" extra. onHandleIntent tests
 * the action against the built-in keys and then against a static map of handlers that other code
 * registers through registerActionHandler. The GCM-registration and event-queue paths are guarded
 * by Manager running flags, which are set before the work and cleared in a finally block so that a
 * second intent skips work already in progress. Queued events are sent either in packs or one at a
 * time, and each payload is passed to the session check. restoreIdsFromCrm fetches device and
 * person ids with a CrmRequest and stores them, and every exception raised while handling an
 * intent is logged and swallowed.
 */
package de.d360.android.sdk.v2.net;

import android.app.IntentService;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import de.d360.android.sdk.v2.D360Sdk;
import de.d360.android.sdk.v2.activities.D360UiOperationsActivity;
import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.parsers.ActionsParser;
import de.d360.android.sdk.v2.push.GcmService;
import de.d360.android.sdk.v2.sdk.overlay.OverlayActivityState;
import de.d360.android.sdk.v2.sdk.thread.Manager;
import de.d360.android.sdk.v2.storage.D360SharedPreferences;
import de.d360.android.sdk.v2.storage.ExternalStorage;
import de.d360.android.sdk.v2.storage.db.datasource.FileDataSource;
import de.d360.android.sdk.v2.storage.db.datasource.QueueMessageDataSource;
import de.d360.android.sdk.v2.storage.db.model.QueueMessageModel;
import de.d360.android.sdk.v2.utils.CrmRegistrationService;
import de.d360.android.sdk.v2.utils.D360Date;
import com.zenleren.sdk.utils.D360Logger;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This {@link IntentService} takes calls with different actions from other parts
 * of this App. Its main purpose is to send/receive data to/from the D360
 * backend endpoints. It for example could do the actual registration call
 * or sends events asynchronously to relieve the UI thread.
 */
public class D360RequestService extends IntentService {

    /**
     * Built-in action keys. onHandleIntent compares them with the incoming action ignoring case.
     */
    public static final String ACTION_KEY_REGISTER_GCM = "de.d360.android.sdk.v2.gcm:register";
    public static final String ACTION_KEY_SEND_EVENT = "events:send";
    public static final String ACTION_KEY_PARSE_ACTIONS = "de.d360.android.sdk.v2.parse.actions";
    public static final String ACTION_KEY_RUN_FILES_STORAGE_GC = "de.d360.android.sdk.v2.run.files.storage.gc";
    public static final String ACTION_KEY_OPEN_URL = "de.d360.android.sdk.v2.open.url";
    public static final String ACTION_KEY_REGISTER_CRM = "de.d360.android.sdk.v2.crm.register";
    public static final String ACTION_KEY_RESTORE_IDS_FROM_CRM = "de.d360.android.sdk.v2.restore.ids.from.crm";

    public static final String QUEUE_ID = "queueId";

    /**
     * Handled by cancelNotificationHandler, which reports the cancellation to the events service.
     */
    public static final String ACTION_KEY_NOTIFICATION_CANCEL = "notification:cancel";

    /**
     * Shared by every instance for the lifetime of the process. Keys are matched exactly, unlike
     * the case-insensitive built-in keys, and putting an action again replaces the earlier
     * handler.
     */
    private static HashMap<String, ActionHandler> extraActionHandlers = new HashMap<String, ActionHandler>();

    /**
     * These ids are set by getIdsFromExtras only when the extras contain the key, so a value from
     * an earlier intent on the same instance stays until it is overwritten.
     */
    protected String campaignId = null;
    protected String senderId = null;
    protected String announcerNotificationId = null;
    protected String notificationId = null;

    /**
     * Creates a new {@link D360RequestService} with the name D360SdkRequestService.
     */
    public D360RequestService() {
        super("D360SdkRequestService");
    }

    /**
     * Static, so other code can report a cancellation without starting the service. actionContext
     * stays null when the extra is missing or is not valid JSON. The event is reported only if the
     * events service exists, and any exception from it is logged.
     */
    public static void cancelNotificationHandler(Intent intent) {

        JSONObject actionContext = null;

        if (intent.getStringExtra("actionContext") != null) {
            try {
                actionContext = new JSONObject(intent.getStringExtra("actionContext"));
            } catch (JSONException e) {
                D360Logger.w("(D360RequestService#cancelNotificationHandler()) " +
                        "Cannot extract action context from notification cancel intent");
            }
        }

        try {
            if (D360SdkCore.getEventsService() != null) {
                D360SdkCore.getEventsService().ntfNotificationCancelled(
                        intent.getStringExtra("notificationId"),
                        intent.getStringExtra("campaignId"),
                        intent.getStringExtra("campaignStepId"),
                        intent.getStringExtra("fullCampaignStepId"),
                        intent.getStringExtra("senderId"),
                        intent.getStringExtra("announcerNotificationId"),
                        actionContext);
            }
        } catch (Exception e) {
            D360Logger.e("(D360RequestService#cancelNotificationHandler()) Exception caught. Message: " + e.getMessage());
        }
    }

    /**
     * A null bundle or a missing key leaves the current field value unchanged.
     */
    protected void getIdsFromExtras(Bundle extras) {
        if (extras != null) {
            if (extras.containsKey("campaignId")) {
                this.campaignId = extras.getString("campaignId");
            }
            if (extras.containsKey("senderId")) {
                this.senderId = extras.getString("senderId");
            }
            if (extras.containsKey("announcerNotificationId")) {
                this.announcerNotificationId = extras.getString("announcerNotificationId");
            }
            if (extras.containsKey("notificationId")) {
                this.notificationId = extras.getString("notificationId");
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Includes this instance's toString, so log lines from different service instances can be
        // told apart.
        String logTag = "(D360RequestService#onHandleIntent()) [" + this + "] ";
        String action;

        // Without an application context or an intent nothing is done, not even parsing the
        // action.
        if (D360SdkCore.getApplicationContext() == null || intent == null) {
            D360Logger.e(logTag + "No context");
            return;
        }

        try {
            final Bundle bundleExtras = intent.getExtras();

            action = intent.getAction();

            // so we can keep this information handy while we process
            getIdsFromExtras(bundleExtras);

            // The intent's own action takes precedence; the "action" extra is read only when the
            // action is null.
            if (bundleExtras != null && action == null) {
                action = bundleExtras.getString("action");
            }

            if (action != null) {
                D360Logger.i(logTag + "Found action: " + action);

                /**
                 * CRM registration
                 */
                if (action.equalsIgnoreCase(ACTION_KEY_REGISTER_CRM)) {
                    D360SdkCore.getCrmRegistrationService().onServiceStart();
                }

                /**
                 * GCM registration
                 */
                if (action.equalsIgnoreCase(ACTION_KEY_REGISTER_GCM)) {
                    registerInGcm();
                }

                /**
                 * Events
                 */
                if (action.equalsIgnoreCase(ACTION_KEY_SEND_EVENT)) {
                    processEventsQueue();
                }

                /**
                 * Notification cancel
                 */
                if (action.equalsIgnoreCase(ACTION_KEY_NOTIFICATION_CANCEL)) {

                    cancelNotificationHandler(intent);
                }

                /**
                 * Actions processing
                 */
                if (action.equalsIgnoreCase(ACTION_KEY_PARSE_ACTIONS)) {
                    parseActions(intent);
                }

                /**
                 * Files storage Garbage collection
                 */
                if (action.equalsIgnoreCase(ACTION_KEY_RUN_FILES_STORAGE_GC)) {
                    runFilesStorageGC();
                }

                if (action.equalsIgnoreCase(ACTION_KEY_OPEN_URL)) {
                    openUrl(intent);
                }

                if (action.equalsIgnoreCase(ACTION_KEY_RESTORE_IDS_FROM_CRM)) {
                    restoreIdsFromCrm();
                }

                // An exception from a registered handler is caught by the outer catch below.
                if (extraActionHandlers.containsKey(action)) {
                    extraActionHandlers.get(action).onHandleIntent(intent);
                }
            }
        } catch (Exception e) {
            D360Logger.e(logTag + "Exception caught. Message: " + e.getMessage());
        }
    }

    private void openUrl(Intent args) {
        D360Logger.i("(D360RequestService#openUrl()) openUrl: " + args.getData());

        // report the notification click
        long notificationTimestamp = D360SdkCore.getD360SharedPreferences().getLong("notificationTimestamp");
        // The click is reported with the time elapsed since the stored notification timestamp, in
        // D360Date's units: a stored 1000 and a current 4000 give 3000.
        D360SdkCore.sendNotificationClicked((D360Date.getTimestampFromDate(new Date()) - notificationTimestamp), true);
        D360SdkCore.clearIndirectOpenSavedValues();

        KeyguardManager keyguardManager = (KeyguardManager)D360SdkCore.getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);

        Intent i;

        // From Android API 22 on, while the screen is locked, the URL is opened
        // through an activity instead of directly
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && keyguardManager.isKeyguardLocked()) {
            D360Logger.i("(D360RequestService#openUrl()) " + "need to use activity");
            i = new Intent(D360SdkCore.getApplicationContext(), D360UiOperationsActivity.class);
            i.setAction(ACTION_KEY_OPEN_URL);
            i.setData(args.getData());
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS|Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        } else {
            D360Logger.i("(D360RequestService#openUrl()) " + "no activity needed, redirecting");
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
            // non-activity context.
            i = new Intent(Intent.ACTION_VIEW, args.getData());
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        D360SdkCore.getApplicationContext().startActivity(i);
    }

    private void parseActions(Intent intent) {
        ActionsParser parser = new ActionsParser(intent.getStringExtra("actions"), intent.getStringExtra("context"));
        parser.parseAndExecute();
    }

    /**
     * Returns without registering if a registration is already running or the push channel is off.
     * The flag is cleared in finally even when registration throws.
     */
    private void registerInGcm() {
        if (Manager.getInstance().isRunning(Manager.Service.GCM_REGISTRATION) ||
                !D360SdkCore.isPushChannelEnabled()) {
            return;
        }
        Manager.getInstance().setRunning(Manager.Service.GCM_REGISTRATION);

        String logTag = "(D360RequestService#registerInGcm()) [" + this + "] ";
        D360Logger.i(logTag + "Register device to GCM");

        try {
            GcmService.registerDeviceInService();
        } finally {
            Manager.getInstance().setNotRunning(Manager.Service.GCM_REGISTRATION);
        }
    }

    /**
     * Processing is skipped without retry when a run is in progress, an overlay download is
     * active, storage or the data source is missing, there is no internet connection, or the app
     * is not registered with the CRM.
     */
    private void processEventsQueue() {
        String logTag = "(D360RequestService#processEventsQueue()) [" + this + "] ";
        boolean downloadingInProgress =
                ((OverlayActivityState)D360SdkCore.getService(OverlayActivityState.class.getName())).isDownloadingInProgress();
        CrmRegistrationService regService = D360SdkCore.getCrmRegistrationService();

        if (Manager.getInstance().isRunning(Manager.Service.REQUEST) ||
                downloadingInProgress ||
                D360SdkCore.getD360SharedPreferences() == null ||
                QueueMessageDataSource.getInstance() == null ||
                !RequestUtils.hasInternetConnection() ||
                regService == null ||
                !regService.isRegistered()) {

            return;
        }
        // Set before the try, so the finally block always clears it. The "finished" log below is
        // reached only when no exception escaped.
        Manager.getInstance().setRunning(Manager.Service.REQUEST);
        try {

        D360Logger.i(logTag + "Events queue processing started");
        //----------------------------------------------------------------------
        // Removing all unsendableEvents
        //----------------------------------------------------------------------
        QueueMessageDataSource.getInstance().deleteAllNotSendable();

        //-------------------------------------------------------------------
        // Preparing the events queue to send in packs, if pack enabled
        //-------------------------------------------------------------------
        if (D360SdkCore.getD360SharedPreferences().isEventsPackEnabled()) {
            // The pack setting is read on each run, so switching it applies to the next queue run.
            runEventsPackQueue();

        //-------------------------------------------------------------------
        // Preparing the events queue to send one by one (default method)
        //-------------------------------------------------------------------
        } else {
            runRegularEventsQueue();
        }
        } finally {
            Manager.getInstance().setNotRunning(Manager.Service.REQUEST);
        }
        D360Logger.i(logTag + "Events queue processing finished");
    }

    /**
     * Sends queued events in batches of at most getPackSizeLimit events, one gateway request per
     * batch.
     */
    private void runEventsPackQueue() {
        String logTag = "(D360RequestService#runEventsPackQueue()) [" + this +"]";

        // No events service, no QueueMessageDataSource or null session objects
        if (D360SdkCore.getEventsService() == null ||
            QueueMessageDataSource.getInstance() == null ||
            D360SdkCore.getSession() == null) {

            D360Logger.e(logTag + "One of the SDK services seems not to be initialized. " +
                    "Please check one of the following: D360SdkCore.getEventsService(), " +
                    "QueueMessageDataSource.getInstance(), D360SdkCore.getSession()");
            return;
        }

        // gets pack size limit from the events service
        final int packSizeLimit = D360SdkCore.getEventsService().getPackSizeLimit();

        // Events queue to process
        List<QueueMessageModel> events;

        // The loop ends when a fetch returns null or a short batch. With a limit of 50 and 120
        // events queued, the batches are 50, 50 and 20, and the short batch of 20 stops the loop.
        do {
            // get a list from events queue
            events = QueueMessageDataSource.getInstance().findAllEventsForPack(packSizeLimit);
            if (events != null) {
                D360Logger.i(logTag + "Processing events queue (events pack)");

                final EventsPackGateway gw = new EventsPackGateway(events);
                gw.makeRequest();

                // The session check runs after the batch request, once per event in the batch.
                for (QueueMessageModel model : events) {
                    D360SdkCore.getSession().checkSession(model.getPayload());
                }
            }
        } while (events != null && events.size() == packSizeLimit);
    }

    /**
     * Handles one sendable event per pass until findOneSendable returns null. An invalid event
     * triggers an alert message instead of a request, and the session check runs either way.
     */
    private void runRegularEventsQueue() {
        String logTag = "(D360RequestService#runRegularEventsQueue()) [" + this + "]";
        if (QueueMessageDataSource.getInstance() == null ||
            D360SdkCore.getSession() == null) {
            return;
        }

        D360Logger.i(logTag + "Started to process the Events queue using default method");

        QueueMessageModel event;
        QueuedHttpRequestGateway queuedRequest;

        // For each single sendable event (QueueMessageModel), send a request
        while ((event = QueueMessageDataSource.getInstance().findOneSendable()) != null) {
            queuedRequest = new QueuedHttpRequestGateway(event);
            if (queuedRequest.isValidEvent()) {
                queuedRequest.makeRequest();
            } else {
                queuedRequest.sendAlertMessage();
            }

            // let the session check the event payload
            D360SdkCore.getSession().checkSession(event.getPayload());
        }

        D360Logger.i(logTag + "Events queue processing finished");
    }

    /**
     * Delegates entirely to FileDataSource.
     */
    private void runFilesStorageGC() {
        FileDataSource.getInstance().removeUnused();
    }

    /**
     * Sends a GET with no body and no credentials to the app-instance URI. A connect timeout of 0
     * means the connect waits without limit. Only status 200 is processed; any other status is
     * ignored without logging.
     */
    private void restoreIdsFromCrm() {
        Endpoints endpointsService = (Endpoints) D360SdkCore.getService(Endpoints.class.getName());
        String crmRegistrationUrl = endpointsService.getAppInstanceUri(D360Sdk.getAppInstanceId());

        if (crmRegistrationUrl != null) {
            CrmRequest crmRequest = new CrmRequest(
                    crmRegistrationUrl,
                    "GET",
                    null,
                    0
                    );

            CrmResponse response = crmRequest.execute();
            int responseCode = response.getStatusCode();
            String responseBody;

            try {
                // Success case
                if (responseCode == 200) {
                    responseBody = response.getContentAsString();

                    JSONObject responseData = new JSONObject(responseBody);
                    JSONObject data = responseData.optJSONObject("data");

                    // A missing "data" object or a missing key gives null, and a null id is not
                    // stored.
                    String deviceId = data != null ? data.optString("deviceId", null) : null;
                    String personId = data != null ? data.optString("personId", null) : null;

                    D360SharedPreferences prefs = D360SdkCore.getD360SharedPreferences();
                    ExternalStorage externalStorage = D360SdkCore.getExternalStorage();

                    // External storage is written only when no "deviceId" file exists yet, so an
                    // existing file is never overwritten and the value goes to shared preferences
                    // instead.
                    if (deviceId != null) {
                        // store in external storage if the file does not exist there yet,
                        // otherwise in shared preferences
                        if (externalStorage != null &&
                                !externalStorage.fileExists("deviceId")) {
                            externalStorage.save("deviceId", deviceId);
                        } else if (prefs != null) {
                            prefs.setDeviceId(deviceId);
                        }
                    }

                    // Follows the same rule as deviceId, using the "personId" file.
                    if (personId != null) {
                        // store in external storage if the file does not exist there yet,
                        // otherwise in shared preferences
                        if (externalStorage != null &&
                                !externalStorage.fileExists("personId")) {
                            externalStorage.save("personId", personId);
                        } else if (prefs != null) {
                            prefs.setPersonId(personId);
                        }
                    }
                }
            } catch (JSONException e) {
                D360Logger.e("(D360RequestService#restoreIdsFromCrm()) " +
                        "Cannot decode response");
            }
        }
    }

    /**
     * @param action Action to be handled.
     * @param handler Handler of the action. This handler will be called in
     *                onHandleIntent method.
     */
    public static void registerActionHandler(String action, ActionHandler handler) {
        // The handler is called on the service's worker thread for intents whose action equals
        // this key exactly.
        extraActionHandlers.put(action, handler);
    }

    /**
     * Receives the whole intent, after the ids have been read into the service's fields.
     */
    public interface ActionHandler {
        public void onHandleIntent(Intent intent);
    }
}
