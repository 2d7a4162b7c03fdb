package de.d360.android.sdk.v2.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import de.d360.android.sdk.v2.D360ConfigContext;
import de.d360.android.sdk.v2.D360Events;
import de.d360.android.sdk.v2.net.D360RequestService;
import de.d360.android.sdk.v2.net.Endpoints;
import de.d360.android.sdk.v2.net.Queue;
import de.d360.android.sdk.v2.sdk.config.SdkConfigBroker;
import de.d360.android.sdk.v2.sdk.deeplink.Deeplink;
import de.d360.android.sdk.v2.sdk.overlay.OverlayActivityState;
import de.d360.android.sdk.v2.sdk.overlay.OverlayQueueState;
import de.d360.android.sdk.v2.sdk.session.Session;
import de.d360.android.sdk.v2.sdk.ui.UiOperationsManager;
import de.d360.android.sdk.v2.storage.D360SharedPreferences;
import de.d360.android.sdk.v2.storage.ExternalStorage;
import de.d360.android.sdk.v2.utils.ApplicationState;
import de.d360.android.sdk.v2.utils.CrmRegistrationService;
import de.d360.android.sdk.v2.utils.NotificationExtrasStatus;
import com.zenleren.sdk.utils.D360Logger;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's core: holds the application context, the configuration and the shared services
 * (registered by class name and fetched with getService), and reacts to the application being
 * opened and closed.
 */
public class D360SdkCore {

    /**
     * The overlay activity while an overlay is shown, else null.
     */
    public static Activity ovlInstance = null;

    /**
     * Set once the SDK erased its own stored ids; the next registration reports it.
     */
    public static boolean unsafeOperationsExecuted = false;

    private static Context applicationContext;
    private static D360ConfigContext configContext;
    private static String apiKey;
    private static String gcmSender;
    private static boolean pushChannelEnabled = true;
    private static boolean sdkStarted = false;
    private static boolean sdkInternalReInit = false;
    private static boolean ignoreSdkConflict = false;
    private static int appStartId = 0;
    private static ExternalStorage externalStorage;
    private static CrmRegistrationService crmRegistrationService;
    private static final HashMap<String, Object> services = new HashMap<String, Object>();

    private D360SdkCore() {
    }

    /**
     * Starts (or, after the conflict resolver ran, starts again) the SDK for the application: keeps
     * the context, configuration and API key (sent with each request to the CRM), registers the
     * services and restores the registration state. A first start registers the app with the CRM.
     */
    public static synchronized void init(Application application, D360ConfigContext config, String key) {
        applicationContext = application.getApplicationContext();
        configContext = (config != null) ? config : new D360ConfigContext();
        apiKey = key;

        externalStorage = new ExternalStorage(applicationContext, apiKey);
        OverlayQueueState overlayQueueState = new OverlayQueueState();
        synchronized (services) {
            services.clear();
            services.put(ExternalStorage.class.getName(), externalStorage);
            services.put(Endpoints.class.getName(), new Endpoints(configContext));
            services.put(SdkConfigBroker.class.getName(), new SdkConfigBroker(applicationContext));
            services.put(D360SdkPluginBroadcaster.class.getName(), new D360SdkPluginBroadcaster(applicationContext));
            services.put(OverlayQueueState.class.getName(), overlayQueueState);
            services.put(OverlayActivityState.class.getName(), new OverlayActivityState());
            services.put(UiOperationsManager.class.getName(), new UiOperationsManager());
            services.put(Deeplink.class.getName(), new Deeplink(applicationContext, overlayQueueState));
        }

        crmRegistrationService = new CrmRegistrationService();
        crmRegistrationService.init();
        getEventsService().updateEventsPackConfiguration();

        sdkStarted = true;
        D360Logger.i("(D360SdkCore#init()) SDK started" + (sdkInternalReInit ? " again after the conflict check" : ""));
        sdkInternalReInit = false;

        if (!crmRegistrationService.isRegistered()) {
            crmRegistrationService.register(applicationContext);
        }
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static D360ConfigContext getConfigContext() {
        return configContext;
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static String getGcmSender() {
        return gcmSender;
    }

    public static boolean isSdkStarted() {
        return sdkStarted;
    }

    public static void setSdkInternalReInit(boolean reInit) {
        sdkInternalReInit = reInit;
    }

    public static void setIgnoreSdkConflict(boolean ignore) {
        ignoreSdkConflict = ignore;
    }

    public static boolean isPushChannelEnabled() {
        return pushChannelEnabled;
    }

    /**
     * A service registered at init under its class name, or null.
     */
    public static Object getService(String name) {
        synchronized (services) {
            return services.get(name);
        }
    }

    public static D360Events getEventsService() {
        return D360Events.getInstance();
    }

    public static Queue getQueue() {
        return Queue.getInstance();
    }

    public static Session getSession() {
        return Session.getInstance();
    }

    public static ApplicationState getApplicationStateService() {
        return ApplicationState.getInstance();
    }

    public static ExternalStorage getExternalStorage() {
        return externalStorage;
    }

    public static D360SharedPreferences getD360SharedPreferences() {
        return D360SharedPreferences.getInstance();
    }

    public static CrmRegistrationService getCrmRegistrationService() {
        return crmRegistrationService;
    }

    public static boolean isRegistered() {
        return crmRegistrationService != null && crmRegistrationService.isRegistered();
    }

    /**
     * The number of this start of the application, counted over all starts.
     */
    public static int getAppStartId() {
        return appStartId;
    }

    public static boolean checkPermission(String permission) {
        return applicationContext != null
                && applicationContext.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Indirect opens count when the configuration allows them and the CRM did not switch them off.
     */
    public static boolean isIndirectOpenEnabled() {
        D360SharedPreferences prefs = getD360SharedPreferences();
        return configContext != null && configContext.isIndirectOpenEnabled()
                && (prefs == null || !prefs.getBoolean("indirectOpenDisabled"));
    }

    /**
     * Writes the defaults that a first start needs and that the CRM may change later.
     */
    public static void setDefaultSdkValues() {
        D360SharedPreferences prefs = getD360SharedPreferences();
        if (prefs == null) {
            return;
        }
        if (!prefs.contains("defaultIndirectOpenTimeout")) {
            prefs.setLong("defaultIndirectOpenTimeout", 1800L);
        }
        if (!prefs.contains("sessionSecondInterval")) {
            prefs.setSessionSecondInterval(Session.DEFAULT_SESSION_SECOND_INTERVAL);
        }
        getEventsService().updateEventsPackConfiguration();
    }

    /**
     * The application came to the foreground: counts the start, reports it and lets the queue send.
     */
    public static void onApplicationOpened() {
        D360SharedPreferences prefs = getD360SharedPreferences();
        if (prefs != null) {
            appStartId = prefs.getInt("appStartCounter") + 1;
            prefs.setInt("appStartCounter", appStartId);
        }
        getEventsService().appOpened(getApplicationStateService().getPreviousState(), configContext, appStartId);
        getQueue().onApplicationOpened();
        notifyPlugins(D360SdkPluginBroadcaster.ACTION_APP_OPENED);
    }

    /**
     * The application went to the background.
     */
    public static void onApplicationClosed() {
        getEventsService().appClosed(getApplicationStateService().getCurrentState());
        getQueue().onApplicationClosed();
        notifyPlugins(D360SdkPluginBroadcaster.ACTION_APP_CLOSED);
    }

    private static void notifyPlugins(String action) {
        D360SdkPluginBroadcaster broadcaster = (D360SdkPluginBroadcaster) getService(D360SdkPluginBroadcaster.class.getName());
        if (broadcaster != null) {
            broadcaster.notifyPlugins(action, null);
        }
    }

    /**
     * Reports the click on the notification stored by the last shown notification. The open is
     * indirect when it came within the stored indirect-open time.
     */
    public static void sendNotificationClicked(long elapsedTime, boolean directOpen) {
        D360SharedPreferences prefs = getD360SharedPreferences();
        if (prefs == null || !prefs.contains("notificationId")) {
            return;
        }
        long indirectTimeout = prefs.getLong("notificationIndirectTime");
        boolean indirectOpenDetected = !directOpen && elapsedTime <= indirectTimeout;
        JSONObject extras = null;
        String actionContext = prefs.getString("actionContext");
        if (actionContext != null) {
            try {
                extras = new JSONObject(actionContext);
            } catch (JSONException e) {
                D360Logger.w("(D360SdkCore#sendNotificationClicked()) cannot decode action context");
            }
        }
        getEventsService().ntfNotificationClicked(
                prefs.getString("notificationId"),
                prefs.getString("campaignId"),
                prefs.getString("campaignStepId"),
                prefs.getString("campaignFullStepId"),
                prefs.getString("senderId"),
                prefs.getString("announcerNotificationId"),
                indirectOpenDetected,
                elapsedTime,
                indirectTimeout,
                appStartId,
                extras);
    }

    /**
     * Forgets the notification stored for an indirect open.
     */
    public static void clearIndirectOpenSavedValues() {
        D360SharedPreferences prefs = getD360SharedPreferences();
        if (prefs == null) {
            return;
        }
        String[] keys = {"deeplink", "notificationIndirectTime", "notificationTimestamp", "campaignId",
                "campaignStepId", "campaignFullStepId", "notificationId", "senderId", "actionContext",
                "announcerNotificationId"};
        for (String key : keys) {
            prefs.removeKey(key);
        }
        NotificationExtrasStatus.removeFromSharedPref();
    }

    /**
     * Lets the request service remove downloaded files that nothing uses any more.
     */
    public static void runFilesStorageGC() {
        if (applicationContext != null) {
            Intent intent = new Intent(applicationContext, D360RequestService.class);
            intent.setAction(D360RequestService.ACTION_KEY_RUN_FILES_STORAGE_GC);
            applicationContext.startService(intent);
        }
    }

    /**
     * The plugins listening for the SDK's broadcasts, each with its package and class name.
     */
    public static JSONArray getPluginsDebugInfo() {
        JSONArray plugins = new JSONArray();
        if (applicationContext == null) {
            return plugins;
        }
        Intent intent = new Intent();
        intent.addCategory(D360SdkPluginBroadcaster.CATEGORY_NAME);
        intent.setPackage(applicationContext.getPackageName());
        List<ResolveInfo> receivers = applicationContext.getPackageManager().queryBroadcastReceivers(intent, 0);
        if (receivers != null) {
            for (ResolveInfo info : receivers) {
                if (info.activityInfo == null) {
                    continue;
                }
                JSONObject plugin = new JSONObject();
                try {
                    plugin.put("package", info.activityInfo.packageName);
                    plugin.put("name", info.activityInfo.name);
                } catch (JSONException e) {
                    continue;
                }
                plugins.put(plugin);
            }
        }
        return plugins;
    }
}
